/*
 * Stand-in for Firebase Storage, a server that is not served here: a small working replacement
 * that keeps each object as a file under a local folder, the system property
 * ninegrid.storage.dir (by default ninegrid-storage under the system temp folder).
 */
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    public static FirebaseStorage getInstance() {
        // A new object on each call; Firebase returns one shared instance.
        return new FirebaseStorage();
    }

    public StorageReference getReference() {
        String tmp = System.getProperty("java.io.tmpdir");
        return new StorageReference(new File(System.getProperty("ninegrid.storage.dir", new File(tmp, "ninegrid-storage").getPath())));
    }
}
