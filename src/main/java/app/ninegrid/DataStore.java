/*
 * Holds the app-wide unit list and signed-in user in static fields, and keeps the list on disk as
 * one JSON file in the app's files folder. saveUnits rewrites that file from a list.
 * showDeleteDialog edits a list in place after confirmation, saves the shared units, then either
 * recreates the activity or signals a handler.
 */
package app.ninegrid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.cyvirel.ninegrid.R;
import com.cyvirel.ninegrid.model.DataUnit;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The units in memory and the signed-in user, shared by every screen.
 */
public class DataStore {
    /**
     * Null until something assigns it; BackupHelper.reloadUnits sets a fresh list each time it
     * runs.
     */
    public static ArrayList<DataUnit> units;
    /**
     * Null when no one is signed in, as CloudTest checks after a cancelled sign-in.
     */
    public static FirebaseUser currentUser;

    /**
     * The JSON file in the app's files folder that saveUnits writes and BackupHelper reads.
     */
    public static File unitsFile(Context context) {
        return new File(context.getFilesDir(), "units.json");
    }

    public static void saveUnits(Context context, ArrayList<DataUnit> list) {
        // A null list leaves the file untouched; otherwise the file is replaced whole, and a write
        // failure is only printed, so callers are never told.
        if (list == null) return;
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(unitsFile(context)), StandardCharsets.UTF_8)) {
            new Gson().toJson(list, writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks before deleting item pos of list. With keepSize the item becomes a blank cell, so the
     * list keeps its length. Afterwards the activity is recreated, or the handler gets what = 2.
     */
    public static void showDeleteDialog(final Activity activity, final Handler handler, final ArrayList<DataUnit> list,
                                        final int pos, final boolean keepSize, final boolean recreate) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_global_dialog_del)
                .setMessage("(" + (pos + 1) + ") " + list.get(pos).getText())
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Blanking instead of removing keeps every later item at its index.
                        if (keepSize) {
                            list.set(pos, new DataUnit(false, false, ""));
                        } else {
                            list.remove(pos);
                        }
                        // Saves the shared units field, not the list parameter, so the change
                        // reaches the file only when list is DataStore.units.
                        saveUnits(activity, units);
                        if (recreate) {
                            activity.recreate();
                        } else {
                            // With recreate false the handler must not be null; it receives a
                            // message whose what is 2.
                            handler.sendEmptyMessage(2);
                        }
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }
}
