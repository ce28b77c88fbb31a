package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for a Firebase Auth account; an anonymous one has no email and no display name. */
public class FirebaseUser {
    private final FirebaseAuth auth;
    private final String uid;

    FirebaseUser(FirebaseAuth auth, String uid) {
        this.auth = auth;
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return null;
    }

    public String getDisplayName() {
        return null;
    }

    /** The token carries the uid and the time of issue. */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        synchronized (auth) {
            if (!auth.accounts.contains(uid)) {
                return Tasks.forException(new IllegalStateException("The account was deleted: " + uid));
            }
        }
        try {
            String claims = new JSONObject().put("user_id", uid).put("iat", System.currentTimeMillis() / 1000).toString();
            return Tasks.forResult(new GetTokenResult(
                    Base64.getUrlEncoder().withoutPadding().encodeToString(claims.getBytes(StandardCharsets.UTF_8))));
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
    }

    /** Deletes the account and signs it out. */
    public Task<Void> delete() {
        synchronized (auth) {
            auth.accounts.remove(uid);
            if (auth.getCurrentUser() == this) {
                auth.signOut();
            }
        }
        return Tasks.forResult(null);
    }
}
