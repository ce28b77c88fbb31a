package com.elledex.a8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Build;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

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
        UnityHost.installReferrer(main.getApplication(), "utm_source=test");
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
