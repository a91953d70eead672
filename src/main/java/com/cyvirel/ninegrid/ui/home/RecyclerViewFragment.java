/*
 * Shows the shared DataStore.units list in a RecyclerView and lets the user edit, move or delete
 * entries through dialogs. The handler is given to the list adapter and to the delete dialog. The
 * messages it receives trigger an adapter rebuild, an alert or the edit dialog. The edit dialog's
 * yes button calls applyItemEdit, which changes DataStore.units in place and saves it, so any
 * adapter built afterwards reads the new contents. onCreateView must assign recyclerView before
 * any refreshAdapter call.
 */
package com.cyvirel.ninegrid.ui.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvirel.ninegrid.MainActivity;
import com.cyvirel.ninegrid.R;
import com.cyvirel.ninegrid.model.DataUnit;

import drag.DragAdapter;

import list.UnitListAdapter;

import app.ninegrid.DataStore;

import java.math.BigInteger;

public class RecyclerViewFragment extends Fragment implements MainActivity.ChangeListener {
    /**
     * Created with the fragment on the thread that constructs it. The same instance goes to
     * UnitListAdapter and DataStore.showDeleteDialog.
     */
    private MessageHandler handler = new MessageHandler();
    /**
     * Null until the first refreshAdapter; every call with refresh=true replaces it.
     */
    private UnitListAdapter adapter;
    /**
     * Assigned in onCreateView; refreshAdapter dereferences it, so it must not run before the view
     * exists.
     */
    private RecyclerView recyclerView;

    private class MessageHandler extends Handler {
        private MessageHandler() {
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Messages can still arrive after the activity is finishing; dropping them avoids
            // building dialogs on it.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            int what = msg.what;

            // Code 2 rebuilds the adapter without drag support and then updates the action bar.
            if (what == 2) {

                refreshAdapter(true, false);

                refreshActionBar();

            } else if (what == 4) {

                // Code 4 shows a non-cancellable alert whose text is msg.obj's toString; when obj
                // is null the alert has no message body.
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

                if (msg.obj != null) {
                    dialog.setMessage(msg.obj.toString());
                }
                dialog.setCancelable(false);

                dialog.setPositiveButton(getString(R.string.ok), null).show();

            } else if (what == 131075 && msg.arg1 >= 0 && msg.arg1 < DataStore.units.size()) {
                // Reached only when arg1 is a valid index into DataStore.units; arg2 of 1 passes
                // recreate=true on to the dialog.
                showEditDialog(msg.arg1, msg.arg2 == 1);
            }

            super.handleMessage(msg);
        }
    }

    /**
     * Example: with five units, moving from index 1 to 3 removes index 1, leaving four, and
     * inserts at index 3. A target of 5 is not below the new size of 4, so the unit is appended.
     * Blank text or an empty list changes nothing and saves nothing.
     */
    private void applyItemEdit(int oldPosition, int newPosition, String newText) {
        if (newText != null && !newText.trim().isEmpty() && DataStore.units != null && DataStore.units.size() != 0) {
            DataStore.units.get(oldPosition).setText(newText.trim());
            if (oldPosition != newPosition) {
                DataUnit dataUnit = DataStore.units.get(oldPosition);
                if (dataUnit == null) {
                    return;
                }
                // Removal happens first, so newPosition indexes the shortened list.
                DataStore.units.remove(oldPosition);
                if (DataStore.units.isEmpty() || newPosition >= DataStore.units.size()) {
                    DataStore.units.add(dataUnit);
                } else {
                    DataStore.units.add(newPosition, dataUnit);
                }
            }
            // Saves the whole list after every accepted edit, even when only the text changed.
            DataStore.saveUnits(getActivity(), DataStore.units);
        }
    }

    /**
     * position is a zero-based index into DataStore.units and must be below its size, which
     * handleMessage checks before calling. The dialog offers yes, delete and no buttons.
     */
    private void showEditDialog(final int position, final boolean recreate) {
        if (getActivity() == null) {
            return;
        }
        if (position < 0) {
            return;
        }

        String contentText = "";
        if (DataStore.units != null && DataStore.units.get(position) != null) {
            contentText = DataStore.units.get(position).getText().trim();
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(getString(R.string.app_global_dialog_editTitle));
        dialog.setCancelable(false);

        EditText content = new EditText(getActivity());
        content.setMinLines(3);
        content.setPadding(10, 10, 10, 10);
        content.setText(contentText);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.requestFocus();

        TextView tvPosition = new TextView(getActivity());
        tvPosition.setText(" Position: ");
        tvPosition.setPadding(10, 10, 10, 10);

        final EditText etPosition = new EditText(getActivity());
        // Shown one-based, so index 0 appears as 1.
        etPosition.setText((position + 1) + "");
        etPosition.setGravity(Gravity.CENTER_HORIZONTAL);
        etPosition.setPadding(10, 10, 10, 10);
        etPosition.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Limits how wide the field is drawn, not how many digits can be typed.
        etPosition.setMaxEms(2);

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(10, 10, 10, 10);

        layout.addView(content);
        layout.addView(tvPosition);
        layout.addView(etPosition);
        dialog.setView(layout);

        dialog.setPositiveButton(getString(R.string.app_global_dialog_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (content.getText() == null) {
                    return;
                }
                String newText = content.getText().toString().trim();
                // A blank entry closes the dialog without saving anything.
                if (newText.trim().isEmpty()) {
                    return;
                }

                // An empty position field keeps the item where it is.
                int newPos = position;
                if (etPosition.getText() != null && !etPosition.getText().toString().trim().isEmpty()) {
                    // Typing 3 gives index 2. Values at or past the size become the size, which
                    // applyItemEdit appends at the end, as do numbers too long for an int; negatives
                    // become 0.
                    newPos = (new BigInteger(etPosition.getText().toString().trim()).min(BigInteger.valueOf(Integer.MAX_VALUE)).intValue() - 1);
                    if (newPos >= DataStore.units.size()) {
                        newPos = DataStore.units.size();
                    }
                    if (newPos < 0) {
                        newPos = 0;
                    }
                }

                // Runs before recreate, so the list is already changed and saved when the activity
                // is rebuilt.
                applyItemEdit(position, newPos, newText);

                if (recreate) {
                    getActivity().recreate();
                }
            }        // end AlertDialog yes btn onClick
        });

        dialog.setNeutralButton(getString(R.string.app_global_dialog_del), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (position < 0) {
                    return;
                }

                // Passes this fragment's handler, the list, the index and the recreate flag; what
                // follows confirmation is decided inside DataStore.
                DataStore.showDeleteDialog(getActivity(), handler, DataStore.units, position, false, recreate);
            }
        });

        dialog.setNegativeButton(getString(R.string.app_global_dialog_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Casts the host to AppCompatActivity, so any other host type throws ClassCastException. A
     * missing action bar is logged and skipped, and invalidateOptionsMenu makes the menu rebuild.
     */
    private void refreshActionBar() {

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar == null) {
            Log.e("NineGrid", "no actionbar.");
            return;
        }

        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        getActivity().invalidateOptionsMenu();
    }


    @Override
    public void onStatusChanged(int status) {
        // Status 571473921 rebuilds the adapter without drag; every status refreshes the action
        // bar.
        if (status == 571473921) {
            refreshAdapter(true, false);
        }

        refreshActionBar();
    }

    /**
     * With refresh=false, a new adapter is built only if none exists, and otherwise the existing
     * one is just notified. Example: onCreateView calls (true, true), so drag starts enabled, and
     * handler code 2 later calls (true, false), which replaces it with a plain adapter.
     */
    public void refreshAdapter(boolean refresh, boolean enable_drag) {
        if (refresh || this.adapter == null) {
            this.adapter = new UnitListAdapter(getActivity(), this.handler, DataStore.units);
            if (enable_drag) {
                DragAdapter dragAdapter = new DragAdapter(this.adapter, this.recyclerView);
                this.recyclerView.setAdapter(dragAdapter);
            } else {
                this.recyclerView.setAdapter(this.adapter);
            }
        }

        if (this.adapter != null) {
            // Redraws every row, including right after a fresh setAdapter.
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Registers as MainActivity's change listener here and again in onViewCreated; a host other
     * than MainActivity makes the cast throw.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).setChangeListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = layoutInflater.inflate(R.layout.recyclerview_fragment, viewGroup, false);
        this.recyclerView = view.findViewById(R.id.recyclerViewId);
        this.recyclerView.setHasFixedSize(false);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // recyclerView is assigned above, as this call needs; the first adapter has drag enabled.
        refreshAdapter(true, true);
        refreshActionBar();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).setChangeListener(this);
    }
}
