// Stand-in for Firebase Realtime Database DatabaseError: why a listener was cancelled (the in-memory
// database never cancels one).
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
