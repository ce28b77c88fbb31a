/*
 * Tests that role, push, sign-up and deeplink calls reach the analytics and ad tracking libraries,
 * judged by the lines those libraries log under their tags.
 */
package com.elledex.a8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.provider.FirebaseInitProvider;
import com.igaworks.v2.core.AdBrixRm;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EventsTest extends BridgeTestBase {
    private static String role(int level) {
        // Role JSON with a fixed name, ids and server and the given level; the same values
        // reappear in the expected attrs.
        return "{\"role_name\":\"ann\",\"role_level\":\"" + level + "\",\"role_id\":\"7\",\"server_id\":\"1\",\"server_name\":\"s1\"}";
    }

    @Test
    public void roleEventsReachAdBrixAndLevelsEveryFifthUpToFifty() {
        call("CreateRole", role(1));
        call("GuideComplete", role(2));
        // Of these levels only 45 and 50 are logged as levelAchieved: 47 is not a multiple of
        // five, and 55 is above fifty.
        for (int level : new int[] {45, 47, 50, 55}) {
            call("LevelUpdate", role(level));
        }
        String attrs = "attrs={role_name=ann, role_level=%d, role_id=7, server_id=1, server_name=s1}";
        // Only lines carrying attrs= are compared, so the other AdBrix lines are left out.
        List<String> events = logs("AdBrix").stream().filter(m -> m.contains("attrs=")).collect(Collectors.toList());
        assertEquals(Arrays.asList("characterCreated " + String.format(attrs, 1),
                "tutorialComplete skip=false " + String.format(attrs, 2),
                "levelAchieved level=45 " + String.format(attrs, 45),
                "levelAchieved level=50 " + String.format(attrs, 50)), events);
    }

    @Test
    public void pushStateSwitchesMessagingAndAnalytics() {
        // Starts Firebase as the app's init provider would, which FirebaseMessaging.getInstance
        // needs.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        // ExendedFunction picks its action by param1; param2 holds the push state as a string.
        call("ExendedFunction", "{\"param1\":\"push_state\",\"param2\":\"false\"}");
        assertFalse(FirebaseMessaging.getInstance().isAutoInitEnabled());
        call("ExendedFunction", "{\"param1\":\"push_state\",\"param2\":\"true\"}");
        assertTrue(FirebaseMessaging.getInstance().isAutoInitEnabled());
        assertEquals(Arrays.asList("analytics collection enabled: false", "analytics collection enabled: true"),
                logs("FirebaseAnalytics"));
    }

    @Test
    public void signUpReachesKakao() {
        call("ExendedFunction", "{\"param1\":\"SignUp\"}");
        assertTrue(logs("KakaoAdTracker").stream().anyMatch(m -> m.startsWith("sendEvent ") && m.endsWith(" SignUp")));
    }

    @Test
    public void deeplinksReachAdBrixAndSdkManager() {
        // Delivers a view intent through onNewIntent, as Android does for a running activity.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("moonmyung://event/1")));
        assertTrue(logs("AdBrix").contains("deeplinkEvent moonmyung://event/1"));
        // Plays the library's part for a deferred deeplink; MainActivity forwards it to
        // SdkManager, which logs it under KR_SDK.
        AdBrixRm.deferredDeeplinkListener.onReceiveDeferredDeeplink("moonmyung://gift/2");
        assertTrue(logs("KR_SDK").contains("Deferred Deeplink url : moonmyung://gift/2"));
    }
}
