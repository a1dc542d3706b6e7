// Stand-in for Firebase Authentication: a sign-in service that keeps the accounts signed up in this
// process and signs in one whose password matches.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth firebaseAuth);
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        listener.onAuthStateChanged(this);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        // A plain Exception here; the real service fails with FirebaseAuthUserCollisionException.
        if (accounts.containsKey(email)) {
            return Tasks.forException(new Exception("The email address is already in use by another account."));
        }
        // No check of email form or password length here; the real service rejects passwords under
        // six characters.
        FirebaseUser account = new FirebaseUser(UUID.randomUUID().toString(), email, password, false);
        accounts.put(email, account);
        return signIn(account);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser account = accounts.get(email);
        if (account == null || !account.password.equals(password)) {
            // A plain Exception here; the real service fails with a
            // FirebaseAuthInvalidCredentialsException or FirebaseAuthInvalidUserException.
            return Tasks.forException(new Exception("The email address or the password is wrong."));
        }
        return signIn(account);
    }

    public void signOut() {
        currentUser = null;
        notifyListeners();
    }

    void markVerified(String email) {
        accounts.get(email).emailVerified = true;
    }

    private Task<AuthResult> signIn(FirebaseUser account) {
        final FirebaseUser user = new FirebaseUser(account.uid, account.email, account.password, account.emailVerified);
        currentUser = user;
        notifyListeners();
        AuthResult result = () -> user;
        return Tasks.forResult(result);
    }

    private void notifyListeners() {
        for (AuthStateListener listener : new ArrayList<>(listeners)) {
            listener.onAuthStateChanged(this);
        }
    }
}
