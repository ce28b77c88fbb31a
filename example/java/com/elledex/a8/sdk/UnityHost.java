package com.elledex.a8.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.google.android.finsky.externalreferrer.GetInstallReferrerService;
import com.google.firebase.provider.FirebaseInitProvider;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Plays Unity's part: launches the game activity as Android would, then makes the game's
 * AndroidClass.CallMethod calls read from the file named by -Dcalls, one "Method param" a line.
 * It also plays the phone's part where Robolectric leaves empty what every phone has.
 * Run with: mvn -q test -Dtest=UnityHost -Dcalls=FILE [-Dseconds=N] [-Dproducts=sku:title:micros:currency,...]
 * [-Dreferrer=TEXT] [-Ddeeplink=URL]
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        Application application = RuntimeEnvironment.getApplication();
        givePhoneState(application);
        if (System.getProperty("referrer") != null) {
            installReferrer(application, System.getProperty("referrer"));
        }
        for (String product : System.getProperty("products", "").split(",")) {
            String[] field = product.split(":");
            if (field.length == 4) {
                BillingClient.addProduct(field[0], field[1], Long.parseLong(field[2]), field[3]);
            }
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        if (System.getProperty("deeplink") != null) {
            controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty("deeplink"))));
        }
        // ExitAndRestart ends the process: show the restart alarm that it leaves behind.
        ShadowAlarmManager alarms = shadowOf(main.getSystemService(AlarmManager.class));
        // Surefire sends the forked VM's output every 100 ms, so the hook waits for that before the VM ends.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            if (alarms.peekNextScheduledAlarm() != null) {
                System.out.println("restart alarm: " + shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent());
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }));
        ShadowApplication app = shadowOf(main.getApplication());

        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
            if (line.isEmpty()) {
                continue;
            }
            int space = line.indexOf(' ');
            String method = space < 0 ? line : line.substring(0, space);
            String param = space < 0 ? "" : line.substring(space + 1);
            System.out.println(method + "(" + param + ") -> " + AndroidClass.CallMethod(method, param));
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent started; (started = app.getNextStartedActivity()) != null; ) {
                if (started.getComponent() != null && started.getComponent().getPackageName().equals(main.getPackageName())) {
                    Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(android.app.Activity.class), started).setup();
                    shadowOf(Looper.getMainLooper()).idle();
                } else {
                    System.out.println("started: " + started);
                }
            }
        }
        // Background posts run in real time: keep the main looper going for -Dseconds real seconds.
        for (long end = System.currentTimeMillis() + 1000 * Long.getLong("seconds", 0); System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /** What every phone has: a battery reading, free memory, storage figures and mounted external storage. */
    static void givePhoneState(Application application) {
        application.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 100));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 1536L * 1024 * 1024;
        shadowOf(application.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir("sdcard");
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2_000_000, 1_000_000, 1_000_000);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 500_000, 250_000, 250_000);
    }

    /** Puts the Play Store's install-referrer service, answering referrer, where the referrer client binds. */
    static void installReferrer(Application application, String referrer) {
        ComponentName store = new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        PackageInfo vending = new PackageInfo();
        vending.packageName = store.getPackageName();
        vending.versionCode = 80837300;
        ShadowPackageManager packages = shadowOf(application.getPackageManager());
        packages.installPackage(vending);
        packages.addServiceIfNotPresent(store);
        packages.addIntentFilterForService(store, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        ShadowApplication app = shadowOf(application);
        app.setComponentNameAndServiceForBindService(store, new GetInstallReferrerService(referrer));
        // As on Android: unbinding does not report a disconnect, which would make the SDK reconnect.
        app.setUnbindServiceCallsOnServiceDisconnected(false);
    }
}
