/*
 * Downloads the signed-in user's backup JSON from Firebase Storage into a file in the activity's
 * cache directory and passes that file's path to a Handler. onPreExecute shows a non-cancelable
 * progress dialog, doInBackground starts the download, and onPostExecute dismisses the dialog.
 * getFile returns as soon as the request is started, so onPostExecute runs then and not when the
 * file arrives; completion is reported only through the handler message.
 */
package app.cloud;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import app.ninegrid.DataStore;
import ui.AlertHelper;

import java.io.File;

public class CloudDownloadTask extends AsyncTask<Void, Void, Void> {
    private final Activity activity;
    private final ProgressDialog progressDialog;
    /**
     * May be null, in which case a successful download is only logged.
     */
    private Handler handler = null;
    private StorageReference storageRef;
    private Uri sourceUri;

    public CloudDownloadTask(Activity activity, Handler handler, Uri sourceUri) {
        this.activity = activity;
        this.handler = handler;
        progressDialog = new ProgressDialog(activity);
        this.sourceUri = sourceUri;
        storageRef = FirebaseStorage.getInstance().getReference();
    }

    private void downloadFile() {
        try {
            // Same NineGrid/<uid>/m001.json path the upload task writes. A null
            // DataStore.currentUser throws here, and the catch below shows that error.
            String srcFilePath = "NineGrid/" + DataStore.currentUser.getUid() + "/m001.json";

            StorageReference fileRef = storageRef.child(srcFilePath);

            File rootPath = activity.getCacheDir();
            String cacheName = "NineGrid_tmp_download.json";
            final File cacheFile = new File(rootPath, cacheName);
            // Removes any earlier copy so the file at this path comes only from this download.
            if (cacheFile.exists()) cacheFile.delete();
            fileRef.getFile(cacheFile).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                    Log.d("NineGrid", "download:SUCCESS -> " + cacheFile.getAbsolutePath());
                    if (handler != null) {
                        Message msg = new Message();
                        // what 3 marks a finished download; obj carries the cache file's absolute
                        // path.
                        msg.what = 3;
                        msg.obj = cacheFile.getAbsolutePath();
                        handler.sendMessage(msg);
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    // A failure is logged and shown; the handler receives no message.
                    Log.e("NineGrid", "download:FAILURE", exception);
                    AlertHelper.showMessage(activity, "error: " + exception.getLocalizedMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Errors thrown while setting up the request are shown to the user; the handler
            // receives nothing.
            AlertHelper.showMessage(activity, "error: " + e.getLocalizedMessage());
        }
    }

    @Override
    protected Void doInBackground(Void... aVoid) {
        downloadFile();
        return null;
    }

    @Override
    protected void onPreExecute() {
        if ((activity != null) && !activity.isFinishing()) {
            // onPreExecute already runs on the UI thread, so runOnUiThread runs this immediately.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage("Loading...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            });
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        dismissProgress(result);
    }

    protected void dismissProgress(Void result) {
        // The dialog may never have been shown if the activity was missing or finishing in
        // onPreExecute.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
