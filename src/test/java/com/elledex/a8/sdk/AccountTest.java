/*
 * Tests sign-in, sign-out and account deletion through the Login, Logout and DeleteUser calls,
 * checking the Firebase current user and what reaches the game through messages().
 */
package com.elledex.a8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.torrono.moonmyung.LoginActivity;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class AccountTest extends BridgeTestBase {
    @Test
    public void loginSendsTheSignedInUserOnceWhilePending() throws Exception {
        FirebaseAuth.getInstance().signOut();
        // With nobody signed in, Login answers "true" and starts LoginActivity; a second Login
        // while that sign-in is pending must start nothing more.
        assertEquals("true", call("Login", ""));
        assertEquals("true", call("Login", ""));
        launchStarted(LoginActivity.class);
        assertNull("a pending login opened a second sign-in", nextStarted());

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        List<String> messages = messages();
        assertEquals(1, messages.size());
        assertTrue(messages.get(0).startsWith("request|login|"));
        // The message is "request|login|" followed by JSON holding the user id, a non-empty token
        // and the package name.
        JSONObject login = new JSONObject(messages.get(0).substring("request|login|".length()));
        assertEquals(user.getUid(), login.getString("user_id"));
        assertTrue(login.getString("token").length() > 0);
        assertEquals("com.torrono.moonmyung", login.getString("packagename"));
        assertTrue(logs("AdBrix").contains("login " + user.getUid()));
    }

    @Test
    public void logoutThroughTheSdkOrDirectly() {
        login();
        call("Logout", "1");
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Index 0 holds the login message, so the relogin from Logout comes at index 1.
        assertEquals("relogin", messages().get(1));
        // Param "0" sends relogin as well, so indices 1 and 2 both hold it.
        call("Logout", "0");
        assertEquals(Arrays.asList("relogin", "relogin"), messages().subList(1, 3));
    }

    @Test
    public void deleteUserDeletesTheAccountAndLogsOut() {
        login();
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        call("DeleteUser", "");
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("relogin", messages().get(1));
        // The old user object can no longer get a token, so the account is deleted and not only
        // signed out.
        assertTrue(user.getIdToken(false).getException() != null);
    }
}
