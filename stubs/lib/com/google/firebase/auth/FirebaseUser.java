// Stand-in for Firebase Authentication FirebaseUser: an account of the in-process sign-in service,
// as it stood when it signed in (a verification takes effect at the next sign-in).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {

    final String uid, email, password;
    boolean emailVerified;

    FirebaseUser(String uid, String email, String password, boolean emailVerified) {
        this.uid = uid;
        this.email = email;
        this.password = password;
        this.emailVerified = emailVerified;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    /**
     * No mail is sent: the link counts as followed, so the account signs in verified next time.
     */
    public Task<Void> sendEmailVerification() {
        FirebaseAuth.getInstance().markVerified(email);
        return Tasks.forResult(null);
    }
}
