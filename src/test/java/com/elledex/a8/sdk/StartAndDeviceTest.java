package com.elledex.a8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;

import com.kakao.ad.tracker.KakaoAdTracker;

import java.io.IOException;

import org.junit.Test;

public class StartAndDeviceTest extends BridgeTestBase {
    @Test
    public void startInitialisesTheSdk() {
        assertEquals("true", call("InitComplete", ""));
        assertNotNull(main.getSystemService(NotificationManager.class).getNotificationChannel("default_channel"));
        assertTrue(KakaoAdTracker.isInitialized());
    }

    @Test
    public void deviceInfo() {
        assertEquals(Build.BRAND + ":" + Build.MODEL, call("GetDeviceModel", ""));
        assertEquals("1", call("Device", ""));
        String guid = call("DeviceGUID", "");
        assertTrue(guid.length() > 0);
        assertEquals(guid, call("DeviceGUID", ""));
        assertTrue(call("AvailMemory", "").matches("\\d+"));
        assertTrue(call("GetDeviceFreeSpace", "").matches("\\d+"));
        assertTrue(call("GetSDCardFreeSpace", "").matches("\\d+"));
        assertTrue(call("GetNetWorkType", "").matches("[12]"));
        main.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 100));
        idle();
        assertEquals("0.45", call("GetBattery", ""));
    }

    @Test
    public void appInfoAndPaths() {
        assertTrue(call("DataPath", "").endsWith("/"));
        assertEquals("com.torrono.moonmyung", call("PackageName", ""));
        assertEquals("com.torrono.moonmyung", call("GetPackageName", ""));
        assertEquals("1.0.0", call("GetAppVersion", ""));
        assertTrue(call("GetOBBPath", "").endsWith("/main.1.com.torrono.moonmyung.obb"));
        assertEquals("1", call("GetPartnerId", ""));
        assertEquals("null", call("GetGameIsTiShen", ""));
    }

    @Test
    public void gameConfigComesFromAssets() throws IOException {
        String asset = new String(main.getAssets().open("game_cfg").readAllBytes());
        assertEquals(asset, call("GetGameCfg", ""));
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
            assertEquals(hook, "true", call(hook, ""));
        }
        assertEquals("false", call("NoSuchMethod", ""));
    }
}
