/*
 * Static helpers for user feedback and file requests: toasts, warning and plain OK dialogs, a
 * result dialog, the local save menu and the new-note screen. Only showMessage and showResult move
 * themselves onto the main thread; the other dialogs and showHint must already be called there.
 * The save menu starts document intents whose results reach the calling activity's
 * onActivityResult under request codes 39305, 39312 and 39313.
 */
package ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.cyvirel.ninegrid.EditActivity;
import com.cyvirel.ninegrid.R;

/**
 * Toasts and dialogs shared by the screens and tasks.
 */
public class AlertHelper {
    /**
     * A short toast, posted to the main thread so background tasks may call it.
     */
    public static void showMessage(final Context context, final String message) {
        // Creates a new main-looper Handler on each call; the toast appears when the main thread
        // runs the posted task, not before this method returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showAlert(Context context, String message) {
        // Unlike showSuccess this has a title; both build dialogs from the context as given, so it
        // must be one that can show dialogs, such as an activity.
        new AlertDialog.Builder(context).setTitle(R.string.warning).setMessage(message).setPositiveButton(R.string.ok, null).show();
    }

    public static void showSuccess(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.ok, null).show();
    }

    public static void showHint(Context context, boolean longHint, String message) {
        // Runs on the calling thread, unlike showMessage.
        Toast.makeText(context, message, longHint ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs on the UI thread, so it may be called from a background thread.
     */
    public static void showResult(final Activity activity, final String title, final String text, final boolean cancelable) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With cancelable false, back and outside taps do nothing and only OK closes the
                // dialog.
                new AlertDialog.Builder(activity).setTitle(title).setMessage(text).setCancelable(cancelable)
                        .setPositiveButton(R.string.ok, null).show();
            }
        });
    }

    /**
     * Export, import or choose a folder; MainActivity.onActivityResult handles each request code.
     */
    public static void showSaveDialog(final Activity activity) {
        new AlertDialog.Builder(activity).setItems(R.array.save_local_items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Items by position: 0 creates a new JSON document titled NineGrid.json, 1 opens
                // an existing JSON document, and any other item picks a folder tree.
                if (which == 0) {
                    Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                            .setType("application/json").putExtra(Intent.EXTRA_TITLE, "NineGrid.json");
                    activity.startActivityForResult(intent, 39305);
                } else if (which == 1) {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                            .setType("application/json");
                    activity.startActivityForResult(intent, 39312);
                } else {
                    activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 39313);
                }
            }
        }).show();
    }

    public static void showNewNote(Activity activity) {
        // Starts EditActivity with the extra action set to addnew and expects no result back.
        activity.startActivity(new Intent(activity, EditActivity.class).putExtra("action", "addnew"));
    }
}
