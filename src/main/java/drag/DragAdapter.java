/*
 * Wraps a UnitListAdapter, passing view creation, binding and item count straight through, and
 * attaches an ItemTouchHelper to the given RecyclerView that allows vertical drags only. Each step
 * of a drag moves one unit in DataStore.units and tells the shown adapter. When the row is
 * released, the whole list is saved and redrawn.
 */
package drag;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.ninegrid.DataStore;

import list.UnitListAdapter;

/**
 * Shows the rows of the adapter it wraps and lets them be dragged up or down. A drag moves the
 * unit in DataStore.units, and the new order is saved when the row is dropped.
 */
public class DragAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final UnitListAdapter adapter;

    public DragAdapter(UnitListAdapter adapter, RecyclerView recyclerView) {
        this.adapter = adapter;
        // Swipe directions are 0, so rows cannot be swiped away and onSwiped does nothing.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to) {
                int fromPos = from.getAdapterPosition();
                int toPos = to.getAdapterPosition();
                // Remove then insert shifts the items in between: moving from 0 to 2 in a, b, c
                // gives b, c, a.
                DataStore.units.add(toPos, DataStore.units.remove(fromPos));
                // The list may have been rebuilt without this wrapper, so the shown adapter is told.
                rv.getAdapter().notifyItemMoved(fromPos, toPos);
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void clearView(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder viewHolder) {
                // clearView runs once when the drag ends, so the file is written once per drag
                // rather than on every step; the full refresh rebinds every row whose position
                // changed.
                super.clearView(rv, viewHolder);
                DataStore.saveUnits(rv.getContext(), DataStore.units);
                rv.getAdapter().notifyDataSetChanged();
            }
        }).attachToRecyclerView(recyclerView);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }
}
