package com.kakao.ad.tracker;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Kakao ad tracker, whose service is not rebuilt here: init records the track id
 * and the sends log what they were given under the tag "KakaoAdTracker".
 */
public class KakaoAdTracker {
    private static final String TAG = "KakaoAdTracker";
    private static final KakaoAdTracker instance = new KakaoAdTracker();
    private String trackId;

    public static KakaoAdTracker getInstance() {
        return instance;
    }

    public static boolean isInitialized() {
        return instance.trackId != null;
    }

    public void init(Context context, String trackId) {
        this.trackId = trackId;
        Log.d(TAG, "init " + trackId);
    }

    public void sendEvent(Object event) {
        Log.d(TAG, "sendEvent " + trackId + " " + event);
    }

    public void sendInAppPurchaseData(String purchaseData) {
        Log.d(TAG, "sendInAppPurchaseData " + trackId + " " + purchaseData);
    }
}
