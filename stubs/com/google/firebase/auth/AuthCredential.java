/*
 * Stand-in for Firebase Authentication's credential (see FirebaseAuth): it carries the id token.
 */
package com.google.firebase.auth;

/**
 * Unlike Firebase's abstract credential, it keeps only the id token.
 */
public class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
