/*
 * Tests the bridge calls that leave the game: exit, exit with restart, opening links and web
 * pages, and the app's settings page. Each test checks the intents these calls start or the alarm
 * they set.
 */
package com.elledex.a8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPendingIntent;

public class NavigationTest extends BridgeTestBase {
    @Test
    public void exitAsksTheGame() {
        // ExitSDK does not exit: it answers "false" and asks the game with tryexitMessage.
        assertEquals("false", call("ExitSDK", ""));
        assertEquals("tryexitMessage", messages().get(0));
    }

    @Test
    public void exitAndRestartSetsARestartAlarmThenEndsTheProcess() {
        SecurityManager previous = System.getSecurityManager();
        // This security manager allows everything but turns System.exit into a SecurityException.
        // The test VM keeps running while the call still tries to end the process.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            AndroidClass.CallMethod("ExitAndRestart", "");
            fail("the process was not ended");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally so later tests run without the exit check.
            System.setSecurityManager(previous);
        }
        // The alarm left behind carries a pending intent whose saved intent names MainActivity, so
        // it can start the game again.
        ShadowPendingIntent alarm = shadowOf(shadowOf(main.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation);
        assertEquals(MainActivity.class.getName(), alarm.getSavedIntent().getComponent().getClassName());
        // Android 12 and later refuse a pending intent that states no mutability.
        assertTrue(alarm.isImmutable());
    }

    @Test
    public void openUrlInABrowserInAComponentOrNot() {
        call("OpenURL", "http://example.com/notice");
        assertEquals(Uri.parse("http://example.com/notice"), nextStarted().getData());
        // A param of three comma-separated parts is url, package and activity class; the started
        // intent opens the url in that component.
        call("OpenURL", "market://details?id=x,com.android.vending,com.android.vending.AssetBrowserActivity");
        Intent market = nextStarted();
        assertEquals("market://details?id=x", market.getDataString());
        assertEquals("com.android.vending.AssetBrowserActivity", market.getComponent().getClassName());
        // A market url with no component still answers "true", but here it starts no activity.
        assertEquals("true", call("OpenURL", "market://details"));
        assertNull(nextStarted());
    }

    @Test
    public void webViewOpensByTypeWithTheUrl() {
        // The param is type|url: type 1 opens MyWebView_NoTitle, which has no action bar.
        assertEquals("true", call("OpenWebView", "1|http://example.com/board"));
        ActivityController<MyWebView_NoTitle> page = launchStarted(MyWebView_NoTitle.class);
        assertTrue(AndroidClass.isOpenWeb);
        assertNull(page.get().getSupportActionBar());
        WebView view = (WebView) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://example.com/board", shadowOf(view).getLastLoadedUrl());
        page.destroy();
        assertFalse(AndroidClass.isOpenWeb);

        assertEquals("true", call("OpenWebView", "2|http://example.com/faq"));
        assertNotNull(launchStarted(MyWebView.class).get().getSupportActionBar());
        // Without a type| prefix OpenWebView answers "false".
        assertEquals("false", call("OpenWebView", "http://example.com/faq"));
    }

    @Test
    public void permissionPageOpensTheAppSettings() {
        call("GotoPermissionManager", "");
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data is a package: uri naming this app, so the settings screen opens on its details
        // page.
        assertEquals(Uri.parse("package:com.torrono.moonmyung"), settings.getData());
    }
}
