/*
 * RecyclerView adapter that lists DataUnit entries. Each row shows its one-based position and the
 * unit's text, with even rows tinted from demo_colors and odd rows white. Tapping a row opens
 * Grid9Activity with the row position as the "pos" extra. A long press instead posts a message
 * carrying the position to the supplied handler.
 */
package list;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvirel.ninegrid.R;
import com.cyvirel.ninegrid.model.DataUnit;
import com.cyvirel.ninegrid.ui.grid9.Grid9Activity;

import java.util.ArrayList;

public class UnitListAdapter extends RecyclerView.Adapter {


    private final Activity activity;
    private final Handler handler;
    private final ArrayList units;
    private final  String[] colors;


    /**
     * Looks up the row's views once and attaches both listeners. The listeners read the outer
     * adapter's units, activity and handler, so a holder exists only inside an adapter instance.
     */
    class UnitViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public TextView titleView;
        public UnitViewHolder(final View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.list_item_root);
            titleView = itemView.findViewById(R.id.list_item_title);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so it follows the row's current place in the adapter.
                    int i = getAdapterPosition();
                    if (units == null || units.get(i) == null) return;

                    Intent intent = new Intent(activity, Grid9Activity.class);
                    intent.putExtra("pos", i);
                    activity.startActivity(intent);
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (handler != null){
                        Message m = new Message();
                        // what marks the long-press request, arg1 carries the row position, and
                        // arg2 is fixed at 1 for the handler to read.
                        m.what = 131075;
                        m.arg1 = getAdapterPosition();
                        m.arg2=1;

                        handler.sendMessage(m);
                    }
                    return true; //配合onClick,不执行onClick
                }
            });
        }
    }

    public UnitListAdapter(Activity activity, Handler handler, ArrayList units){
        super();
        this.activity = activity;
        this.handler = handler;
        this.units = units;
        // The colors are read once here, and each must be a string Color.parseColor accepts, such
        // as "#RRGGBB", or binding throws.
        colors = activity.getResources().getStringArray(R.array.demo_colors);
    }

    public void bindItem(UnitViewHolder holder, int position) {
        DataUnit unit =(DataUnit) units.get(position);
        if (unit.isbFolder()){
            // Folder titles are trimmed, while the non-folder branch keeps the text as it is;
            // otherwise the two branches match.
            String s = "("+(position+1)+") "+unit.getText();
            holder.titleView.setText(s.trim());
            if(position%2 == 0){
                // Clamping position/2 to the last index makes later even rows reuse the final
                // color: with five colors, row 12 uses index min(6, 4) = 4.
                int m = Math.min(position/2,colors.length-1);
                String color = colors[m];

                holder.rootLayout.setBackgroundColor(Color.parseColor(color));
            }
            else { holder.rootLayout.setBackgroundColor(Color.WHITE);}

        }
        else {
            String s = "("+(position+1)+") "+unit.getText();
            holder.titleView.setText(s);
            if(position%2 == 0){
                String color = colors[Math.min(position/2,colors.length-1)];
                holder.rootLayout.setBackgroundColor(Color.parseColor(color));
            }
            else {holder.rootLayout.setBackgroundColor(Color.WHITE);}
        }
    }

    @Override
    public UnitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(parent.getContext(), R.layout. listview_item, null);
        return new UnitViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return units == null? 0:units.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindItem((UnitViewHolder) holder, position);
    }

}
