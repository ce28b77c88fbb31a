package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the Firebase Auth sign-in service, which is not rebuilt here. Sign-in makes an
 * anonymous account with a new random uid and makes it the current user.
 */
public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    final Set<String> accounts = new HashSet<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    public synchronized Task<AuthResult> signInAnonymously() {
        FirebaseUser user = new FirebaseUser(this, UUID.randomUUID().toString().replace("-", ""));
        accounts.add(user.getUid());
        currentUser = user;
        return Tasks.forResult(() -> user);
    }
}
