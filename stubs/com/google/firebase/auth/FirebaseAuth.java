/*
 * Stand-in for Firebase Authentication, a sign-in service that is not served here. A credential
 * with an id token signs in a user whose uid is that token; one without fails. Results are real
 * gms Tasks.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Resolves at once to the user; Firebase's task instead yields an AuthResult from its server.
     */
    public Task<FirebaseUser> signInWithCredential(AuthCredential credential) {
        if (credential.idToken == null) {
            return Tasks.forException(new IllegalArgumentException("The credential has no id token."));
        }
        currentUser = new FirebaseUser(credential.idToken);
        return Tasks.forResult(currentUser);
    }
}
