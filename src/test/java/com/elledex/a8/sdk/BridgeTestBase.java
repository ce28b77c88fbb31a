/*
 * Base class for the bridge tests. Before each test it launches MainActivity through setup and
 * idles the main looper. After each test it stops every server the test started. Tests drive the
 * bridge with call, which idles the looper so posted work has run before any assertion. They read
 * results from log tags, started-activity intents and the bodies that serve queues.
 */
package com.elledex.a8.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.sun.net.httpserver.HttpServer;
import com.torrono.moonmyung.LoginActivity;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Launches the game's activity as Android does; tests then make the game's calls. */
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity main;
    /**
     * Servers started by serve, kept so stopServers can close each one when the test ends.
     */
    private final List<HttpServer> servers = new ArrayList<>();
    /**
     * Port of the last server serve started; it reports the ephemeral port when port 0 was asked
     * for.
     */
    protected int servedPort;

    @Before
    public void launchGame() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
    }

    @After
    public void stopServers() {
        for (HttpServer server : servers) {
            // A delay of 0 closes the server at once, without waiting for open exchanges.
            server.stop(0);
        }
    }

    protected static void idle() {
        // Runs the main looper's due tasks, so work the bridge posted there has run before a test
        // checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String call(String method, String param) {
        String result = AndroidClass.CallMethod(method, param);
        idle();
        return result;
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** What reached the game: AndroidClass.OnMessage logs each message. */
    protected static List<String> messages() {
        return logs("OnMessage");
    }

    protected Intent nextStarted() {
        // Takes the next intent from the shadow application's queue of started activities; returns
        // null when none is left.
        return shadowOf(main.getApplication()).getNextStartedActivity();
    }

    /** Launches the activity of this app that the last call started, as Android would. */
    protected <T extends Activity> ActivityController<T> launchStarted(Class<T> type) {
        Intent intent = nextStarted();
        // Fails the test if the next started activity is of another class; throws
        // NullPointerException if nothing was started.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> activity = Robolectric.buildActivity(type, intent).setup();
        idle();
        return activity;
    }

    protected void login() {
        FirebaseAuth.getInstance().signOut();
        call("Login", "");
        // Completes the sign-in that Login opened, leaving a signed-in user and a login message at
        // index 0.
        launchStarted(LoginActivity.class);
    }

    /** Serves path on 127.0.0.1:port (0: an ephemeral one, then in servedPort); the queue gets each body. */
    protected BlockingQueue<String> serve(int port, String path) throws IOException {
        return serve(port, path, body -> { });
    }

    /** As serve(port, path), but hands each body to beforeAnswer first; if that throws, the post gets no answer. */
    protected BlockingQueue<String> serve(int port, String path, Consumer<String> beforeAnswer) throws IOException {
        BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(path, exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // A throwing beforeAnswer also keeps the body out of the queue.
            beforeAnswer.accept(body);
            // Length -1 sends 200 with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            // The body is queued only after the exchange closes, so by the time a test polls it
            // the client has had its answer.
            bodies.add(body);
        });
        server.start();
        servers.add(server);
        servedPort = server.getAddress().getPort();
        return bodies;
    }
}
