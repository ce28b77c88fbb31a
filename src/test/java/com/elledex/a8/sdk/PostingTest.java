package com.elledex.a8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.google.android.finsky.externalreferrer.GetInstallReferrerService;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

public class PostingTest extends BridgeTestBase {
    @Test
    public void postInfoSendsTheFixedFieldsAndThePairs() throws Exception {
        BlockingQueue<String> bodies = serve(0, "/stats");
        call("SetPostURL", "http://127.0.0.1:" + servedPort + "/stats");
        call("SetChannelID", "100");
        call("PostInfo", "a:1;novalue;b:2");

        // Posts queued by earlier calls may come first: find this call's.
        List<String> fields = Arrays.asList();
        while (!fields.contains("a=1")) {
            String body = bodies.poll(30, TimeUnit.SECONDS);
            assertNotNull("no post arrived", body);
            fields = Arrays.asList(URLDecoder.decode(body, StandardCharsets.UTF_8).split("&"));
        }
        assertEquals(Arrays.asList("os=1", "channel=100", "imei=" + call("DeviceGUID", ""),
                "package=com.torrono.moonmyung", "model=" + Build.BRAND + ":" + Build.MODEL, "a=1", "b=2"), fields);
    }

    @Test
    public void installReferrerIsPostedToTheEventUrl() throws Exception {
        BlockingQueue<String> bodies = serve(80, "/event/event_gameReffer.php");
        ComponentName store = new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        PackageInfo vending = new PackageInfo();
        vending.packageName = store.getPackageName();
        vending.versionCode = 80837300;
        ShadowPackageManager packages = shadowOf(main.getPackageManager());
        packages.installPackage(vending);
        packages.addServiceIfNotPresent(store);
        packages.addIntentFilterForService(store, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        ShadowApplication app = shadowOf(main.getApplication());
        app.setComponentNameAndServiceForBindService(store, new GetInstallReferrerService("utm_source=test"));
        // As on Android: unbinding does not report a disconnect, which would make the SDK reconnect.
        app.setUnbindServiceCallsOnServiceDisconnected(false);

        Robolectric.buildActivity(MainActivity.class).setup();
        idle();

        String body = bodies.poll(30, TimeUnit.SECONDS);
        assertNotNull("no referrer post arrived", body);
        JSONObject json = new JSONObject(body);
        assertEquals("utm_source=test", json.getString("referData"));
        assertEquals("reffer", json.getString("mode"));
        assertEquals("com.torrono.moonmyung", json.getString("gameCode"));
        assertEquals(call("DeviceGUID", ""), json.getString("deviceId"));
    }
}
