/*
 * Keeps the in-memory unit list in step with the JSON file that DataStore owns. reloadUnits fills
 * DataStore.units from that file, the add dialog appends a unit then saves it and refreshes the
 * activity, and the export writes the same list as JSON to a document the user picked. All three
 * work on the shared static DataStore.units, and the add dialog needs that field already set,
 * which reloadUnits does.
 */
package app.backup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.EditText;

import com.cyvirel.ninegrid.MainActivity;
import com.cyvirel.ninegrid.R;
import com.cyvirel.ninegrid.model.DataUnit;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.ninegrid.DataStore;
import ui.AlertHelper;

/**
 * Loads, adds and exports the units for MainActivity. Built before onCreate, so the constructor
 * only keeps the activity.
 */
public class BackupHelper {
    private final MainActivity activity;

    public BackupHelper(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads the file DataStore.saveUnits writes; with no file the list is empty.
     */
    public void reloadUnits() {
        // Stays null when the file is missing, unreadable or holds JSON null, and the last step
        // then swaps in an empty list.
        ArrayList<DataUnit> list = null;
        File file = DataStore.unitsFile(activity);
        if (file.exists()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                // The TypeToken keeps the element type, so Gson builds DataUnit objects rather
                // than maps.
                list = new Gson().fromJson(reader, new TypeToken<ArrayList<DataUnit>>() {}.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A fresh list is assigned on every call, so any reference kept to the old list no longer
        // sees later edits.
        DataStore.units = list != null ? list : new ArrayList<DataUnit>();
    }

    public void showAddUnitDialog() {
        final EditText input = new EditText(activity);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.add)
                .setView(input)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Text that is empty after trimming closes the dialog with nothing added;
                        // otherwise the unit goes at the end, the file is saved at once and the
                        // screens are redrawn.
                        String text = input.getText().toString().trim();
                        if (text.isEmpty()) return;
                        DataStore.units.add(new DataUnit(false, false, text));
                        DataStore.saveUnits(activity, DataStore.units);
                        activity.refreshAll();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public void writeExportToUri(Uri uri) {
        // The whole list is written as one UTF-8 JSON array, the same form reloadUnits reads; any
        // failure shows an alert with the exception's message instead of the saved toast.
        try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
            out.write(new Gson().toJson(DataStore.units).getBytes(StandardCharsets.UTF_8));
            AlertHelper.showMessage(activity, activity.getString(R.string.msg_saveComplete));
        } catch (Exception e) {
            e.printStackTrace();
            AlertHelper.showAlert(activity, "error: " + e.getLocalizedMessage());
        }
    }
}
