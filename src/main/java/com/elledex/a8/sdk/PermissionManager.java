package com.elledex.a8.sdk;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

/**
 * Sends the player to this app's page in the system settings, where its permissions are granted.
 */
public class PermissionManager {
    public static void jumpPermissionPage() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", UnityPlayer.currentActivity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UnityPlayer.currentActivity.startActivity(intent);
    }

    /**
     * Marks the end of the permission step when the game starts its update. PermissionManager
     * keeps no state, so there is nothing to do.
     */
    public static void Finish() {
    }
}
