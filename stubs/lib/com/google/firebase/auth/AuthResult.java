// Stand-in for Firebase Authentication AuthResult: the user a sign-in or sign-up gave.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
