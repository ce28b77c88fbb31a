/*
 * Tests the bridge's HTTP posts against local servers started by serve. PostInfo sends a
 * form-encoded stats post. When the game starts with a referrer service present, it sends a JSON
 * install-referrer post. The tests also cover resending after an unanswered post and a post asked
 * for while another is being sent.
 */
package com.elledex.a8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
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
        // Points stats posts at the local server, using the ephemeral port that serve stored in
        // servedPort.
        call("SetPostURL", "http://127.0.0.1:" + servedPort + "/stats");
        call("SetChannelID", "100");
        // Pairs are split at ; and then at :, so novalue, which has no colon, is left out of the
        // post.
        call("PostInfo", "a:1;novalue;b:2");

        // Posts queued by earlier calls may come first: find this call's.
        List<String> fields = Arrays.asList();
        while (!fields.contains("a=1")) {
            // Each poll waits up to 30 seconds; a null means no post came, and the test fails.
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
        // A second MainActivity starts after the referrer service is in place, so its start-up
        // finds the service and posts the referrer.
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

    @Test
    public void aFailedReferrerPostIsSentAgainASecondLater() throws Exception {
        List<Long> attempts = new ArrayList<>();
        // The first post throws before any answer is sent, so it is never answered or queued; the
        // second is answered and queued.
        BlockingQueue<String> bodies = serve(80, "/event/event_gameReffer.php", body -> {
            attempts.add(System.nanoTime());
            if (attempts.size() == 1) {
                throw new IllegalStateException("no answer to the first post");
            }
        });
        UnityHost.installReferrer(main.getApplication(), "utm_source=retry");
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();

        String body = bodies.poll(30, TimeUnit.SECONDS);
        assertNotNull("the referrer post was not sent again", body);
        assertEquals("utm_source=retry", new JSONObject(body).getString("referData"));
        // The resend came at least 900 ms after the first try, a margin just under one second.
        assertTrue(attempts.get(1) - attempts.get(0) >= TimeUnit.MILLISECONDS.toNanos(900));
    }

    @Test
    public void aPostAskedForDuringASendIsSentAfterIt() throws Exception {
        JSONObject next = new JSONObject().put("mode", "next");
        BlockingQueue<String> bodies = serve(80, "/event/event_gameReffer.php", body -> {
            if (body.contains("reffer")) {
                // This post is asked for while the referrer post still waits for its answer, so it
                // has to be sent after that one.
                AndroidClass.thread.PostURL("http://m.hungryapp.co.kr/event/event_gameReffer.php", next);
            }
        });
        UnityHost.installReferrer(main.getApplication(), "utm_source=first");
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();

        assertNotNull("no referrer post arrived", bodies.poll(30, TimeUnit.SECONDS));
        // The later post arrives on its own, with exactly the JSON passed to PostURL.
        assertEquals("{\"mode\":\"next\"}", bodies.poll(10, TimeUnit.SECONDS));
    }
}
