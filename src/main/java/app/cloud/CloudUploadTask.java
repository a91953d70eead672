/*
 * Uploads a local file to the signed-in user's backup path in Firebase Storage, then fetches its
 * download URL and reports the outcome to a Handler. onPreExecute shows a non-cancelable progress
 * dialog, doInBackground starts the upload chain, and onPostExecute dismisses the dialog once the
 * chain has been started. Success and failure both send what 4 with a display string as obj, so a
 * receiver can tell them apart only by the text.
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

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import com.cyvirel.ninegrid.R;
import app.ninegrid.DataStore;

import java.io.File;
import java.net.URI;

public class CloudUploadTask extends AsyncTask<Void, Void, Void> {
    private final Activity activity;
    private final Handler handler;
    private final ProgressDialog progressDialog;
    private final StorageReference storageRef;
    /**
     * A java.net.URI that new File(URI) accepts, which means an absolute file: URI; other schemes
     * make that constructor throw IllegalArgumentException.
     */
    private URI fileUri = null;

    public CloudUploadTask(Activity activity, Handler handler, URI fileUri) {
        this.activity = activity;
        this.handler = handler;
        progressDialog = new ProgressDialog(activity);
        this.fileUri = fileUri;
        storageRef = FirebaseStorage.getInstance().getReference();
    }

    private boolean uploadFromUri() {
        // These early returns start nothing and send no handler message; doInBackground ignores
        // the false result.
        if (fileUri == null) return false;
        if (DataStore.currentUser == null) return false;

        // Converts the java.net.URI to the android.net.Uri that putFile takes, going through File.
        Uri fromFile = Uri.fromFile(new File(fileUri));
        Log.d("NineGrid", "uploadFromUri:src:" + fromFile.toString());

        // Fixed name m001.json, so each upload replaces the user's single cloud backup, which the
        // download task reads from the same path.
        String dstFilePath = "NineGrid/" + DataStore.currentUser.getUid() + "/m001.json";
        final StorageReference fileRef = storageRef.child(dstFilePath);
        UploadTask uploadTask = fileRef.putFile(fromFile);

        uploadTask.addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onProgress(@NonNull UploadTask.TaskSnapshot taskSnapshot) {
            }
        }).continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
            @Override
            public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                // Rethrowing makes the chained task fail, so onFailure gets the upload's own error
                // and getDownloadUrl is never requested.
                if (!task.isSuccessful()) {
                    throw task.getException();
                }
                Log.d("NineGrid", "uploadFromUri: upload success");
                // A second request; if it fails, that error also reaches onFailure.
                return fileRef.getDownloadUrl();
            }
        }).addOnSuccessListener(new OnSuccessListener<Uri>() {
            @Override
            public void onSuccess(Uri downloadUri) {
                Log.d("NineGrid", "uploadFromUri: getDownloadUri success: " + downloadUri.toString());
                if (handler != null) {
                    Message msg = new Message();
                    // The success text is read from resources, so activity must still be usable
                    // when this callback runs.
                    msg.what = 4;
                    msg.obj = activity.getString(R.string.message_backup_saved_cloud);
                    handler.sendMessage(msg);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                Log.e("NineGrid", "uploadFromUri:onFailure: " + exception.getLocalizedMessage());
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = 4;
                    // The failure text is built inline and keeps the exception's localized
                    // message.
                    msg.obj = "error at saved data to the cloud. " + exception.getLocalizedMessage();
                    handler.sendMessage(msg);
                }
            }
        });

        // true only means the upload was started.
        return true;
    }

    @Override
    protected Void doInBackground(Void... aVoid) {
        uploadFromUri();
        return null;
    }

    @Override
    protected void onPreExecute() {
        if ((activity != null) && !activity.isFinishing()) {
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
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
