/*
 * Stand-in for Firebase Storage's upload (see FirebaseStorage): the copy is already done, so
 * progress is reported once, on success.
 */
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

/**
 * Wraps a Task; Firebase's UploadTask is itself one.
 */
public class UploadTask {
    private final Task<TaskSnapshot> task;

    UploadTask(Task<TaskSnapshot> task) {
        this.task = task;
    }

    public Task<TaskSnapshot> addOnProgressListener(final OnProgressListener<TaskSnapshot> listener) {
        return task.addOnSuccessListener(listener::onProgress);
    }

    public static class TaskSnapshot {
    }
}
