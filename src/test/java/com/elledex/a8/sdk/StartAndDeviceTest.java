/*
 * Drives the game bridge by name through call(name, argument), which answers each request as a
 * string, and checks the answers against Android state that Robolectric supplies or that a test
 * changes. Setters such as SetChannelID, SetSdk, ClipBoardCopy and SetBrightness are followed by
 * reads in the same test, so those checks rely on the bridge keeping state between calls.
 */
package com.elledex.a8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.kakao.ad.tracker.KakaoAdTracker;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

public class StartAndDeviceTest extends BridgeTestBase {
    @Test
    public void startInitialisesTheSdk() {
        assertEquals("true", call("InitComplete", ""));
        // The start must also have registered the channel default_channel, since the notification
        // manager returns null for a channel that was never created.
        assertNotNull(main.getSystemService(NotificationManager.class).getNotificationChannel("default_channel"));
        assertTrue(KakaoAdTracker.isInitialized());
    }

    @Test
    public void deviceInfoFromThePhoneState() {
        UnityHost.givePhoneState(main.getApplication());
        idle();
        assertEquals(Build.BRAND + ":" + Build.MODEL, call("GetDeviceModel", ""));
        assertEquals("1", call("Device", ""));
        String guid = call("DeviceGUID", "");
        assertTrue(guid.length() > 0);
        // A second read must give the same GUID, so the value is kept rather than made anew on
        // each call.
        assertEquals(guid, call("DeviceGUID", ""));
        assertEquals("1536", call("AvailMemory", ""));
        // These are compared as decimal text: 4096 × 1,000,000 gives "4096000000", and the SD card
        // line below expects 4096 × 250,000, which is "1024000000".
        assertEquals(String.valueOf(4096L * 1_000_000), call("GetDeviceFreeSpace", ""));
        assertEquals(String.valueOf(4096L * 250_000), call("GetSDCardFreeSpace", ""));
        assertEquals("0.45", call("GetBattery", ""));
        assertEquals(new File(main.getObbDir(), "main.1.com.torrono.moonmyung.obb").getPath(), call("GetOBBPath", ""));
        // Before any network is set here the type answer is "2", and after a connected Wi-Fi
        // network becomes active it is "1", so the bridge must read the active network on each
        // call.
        assertEquals("2", call("GetNetWorkType", ""));
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("1", call("GetNetWorkType", ""));
    }

    @Test
    public void appInfoAndPaths() {
        assertTrue(call("DataPath", "").endsWith("/"));
        assertEquals("com.torrono.moonmyung", call("PackageName", ""));
        assertEquals("com.torrono.moonmyung", call("GetPackageName", ""));
        assertEquals("1.0.0", call("GetAppVersion", ""));
        assertEquals("1", call("GetPartnerId", ""));
        assertEquals("null", call("GetGameIsTiShen", ""));
    }

    @Test
    public void gameConfigComesFromAssets() throws IOException {
        String asset = new String(main.getAssets().open("game_cfg").readAllBytes());
        assertEquals(asset, call("GetGameCfg", ""));
        // A missing asset answers an empty string instead of failing the call.
        assertEquals("", call("GetFileFromAsset", "no_such_asset"));
    }

    @Test
    public void assetManagerReachesBothNativeLibraries() {
        // An unlinked native method would throw UnsatisfiedLinkError.
        assertEquals("true", call("InitAssetManager", ""));
    }

    @Test
    public void channelAndSdkSettings() {
        call("SetChannelID", "300");
        call("SetSdk", "kakao");
        assertEquals("kakao", call("GetSdk", ""));
        String order = call("MakeOrder", "{\"id\":\"9\"}");
        // The order JSON must carry the channel and SDK set just above, and the order text itself
        // serves as the failure message.
        assertTrue(order, order.contains("\"channelId\":\"300\"") && order.contains("\"sdk\":\"kakao\""));
    }

    @Test
    public void clipboardCopyThenPaste() {
        assertEquals("true", call("ClipBoardCopy", "invite-42"));
        assertEquals("invite-42", call("ClipBoardPaste", ""));
    }

    @Test
    public void brightnessKeepsSystemValueAndFloorsAtOneStep() {
        call("SetBrightness", "0.5");
        assertEquals(0.5f, main.getWindow().getAttributes().screenBrightness, 0f);
        // Zero is raised to one step of 255, which is 1/255 ≈ 0.0039, so the screen never goes
        // fully dark, while -1, Android's value for following the system brightness, is kept
        // unchanged.
        call("SetBrightness", "0");
        assertEquals(1.0f / 255, main.getWindow().getAttributes().screenBrightness, 0f);
        call("SetBrightness", "-1");
        assertEquals(-1f, main.getWindow().getAttributes().screenBrightness, 0f);
    }

    @Test
    public void hooksAnswerTrueAndUnknownNamesFalse() {
        for (String hook : new String[] {"Init", "UnzipStart", "UnzipFinish", "UpdateStart", "UpdateComplete",
                "ClickEnter", "SelectServer", "OpenCreateRolePage", "ThirdPlatform", "LogEvent",
                "ApplyRecordAudioPermission"}) {
            // The hook name is the assertion message, so a failure names the hook that did not
            // answer "true".
            assertEquals(hook, "true", call(hook, ""));
        }
        assertEquals("false", call("NoSuchMethod", ""));
    }
}
