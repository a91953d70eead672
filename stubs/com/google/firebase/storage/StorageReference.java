/*
 * Stand-in for Firebase Storage's reference (see FirebaseStorage): the object is a local file.
 */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {
    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String path) {
        return new StorageReference(new File(file, path));
    }

    public UploadTask putFile(Uri uri) {
        // Copies synchronously before returning, unlike Firebase's asynchronous upload.
        return new UploadTask(copy(new File(uri.getPath()), file, new UploadTask.TaskSnapshot()));
    }

    public Task<Uri> getDownloadUrl() {
        if (!file.isFile()) {
            return Tasks.forException(new FileNotFoundException("Object does not exist: " + file));
        }
        // A file URI, where Firebase gives an https download link.
        return Tasks.forResult(Uri.fromFile(file));
    }

    public FileDownloadTask getFile(File destination) {
        return new FileDownloadTask(copy(file, destination, new FileDownloadTask.TaskSnapshot()));
    }

    private static <T> Task<T> copy(File from, File to, T snapshot) {
        try {
            to.getAbsoluteFile().getParentFile().mkdirs();
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return Tasks.forResult(snapshot);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
