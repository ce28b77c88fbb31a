package com.elledex.a8.sdk;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.igaworks.v2.core.AdBrixRm;
import com.torrono.moonmyung.SdkManager;
import com.unity3d.player.UnityPlayer;

/**
 * The game's launcher activity: it hosts the Unity player view and starts the SDK bridge.
 */
public class MainActivity extends AppCompatActivity implements AdBrixRm.DeferredDeeplinkListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The player sets UnityPlayer.currentActivity, which the bridge works through.
        setContentView(new UnityPlayer(this));
        AndroidClass.SetActivity(this);
        registerReceiver(AndroidClass.mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        SDKClass.Init(this, savedInstanceState, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKClass.Resume(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The deeplink event reads the activity's intent, so it must be the new one.
        setIntent(intent);
        SDKClass.NewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKClass.ActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(AndroidClass.mBatInfoReceiver);
        super.onDestroy();
    }

    @Override
    public void onReceiveDeferredDeeplink(String url) {
        SdkManager.OnReceiveDeferredDeeplink(url);
    }
}
