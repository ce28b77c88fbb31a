package com.igaworks.v2.core;

import android.app.Activity;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the AdBrix ads and attribution SDK, whose service is not rebuilt here: settings and
 * events are logged under the tag "AdBrix" with the values they were given.
 */
public class AdBrixRm {
    static final String TAG = "AdBrix";

    /** Kept for the service to call when it finds a deferred deeplink. */
    public static DeferredDeeplinkListener deferredDeeplinkListener;

    public enum AdBrixEventUploadCountInterval { MIN }

    public enum AdBrixEventUploadTimeInterval { NORMAL }

    public enum CommercePaymentMethod { MobilePayment }

    public interface DeferredDeeplinkListener {
        void onReceiveDeferredDeeplink(String url);
    }

    public static void setEventUploadCountInterval(AdBrixEventUploadCountInterval interval) {
        Log.d(TAG, "eventUploadCountInterval " + interval);
    }

    public static void setEventUploadTimeInterval(AdBrixEventUploadTimeInterval interval) {
        Log.d(TAG, "eventUploadTimeInterval " + interval);
    }

    public static void setDeferredDeeplinkListener(DeferredDeeplinkListener listener) {
        // Nothing in this stub calls the stored listener, so no deferred deeplink ever arrives in
        // a run that uses it.
        deferredDeeplinkListener = listener;
    }

    /**
     * This only logs, whereas AdBrix's call also reports the deeplink to its service.
     */
    public static void deeplinkEvent(Activity activity) {
        Log.d(TAG, "deeplinkEvent " + activity.getIntent().getData());
    }

    public static void login(String userId) {
        Log.d(TAG, "login " + userId);
    }

    public static void logout() {
        Log.d(TAG, "logout");
    }

    public static class AttrModel {
        final Map<String, String> attrs = new LinkedHashMap<>();

        public AttrModel setAttrs(String key, String value) {
            attrs.put(key, value);
            return this;
        }

        @Override
        public String toString() {
            return attrs.toString();
        }
    }

    public static class CommerceCategoriesModel {
        String category;

        public CommerceCategoriesModel setCategory(String category) {
            this.category = category;
            return this;
        }
    }

    public static class CommerceProductModel {
        String productId;
        String productName;
        double price;
        int quantity;

        public CommerceProductModel setProductID(String productId) {
            this.productId = productId;
            return this;
        }

        public CommerceProductModel setProductName(String productName) {
            this.productName = productName;
            return this;
        }

        public CommerceProductModel setPrice(double price) {
            this.price = price;
            return this;
        }

        public CommerceProductModel setQuantity(int quantity) {
            this.quantity = quantity;
            return this;
        }

        @Override
        public String toString() {
            return productId + " \"" + productName + "\" price=" + price + " quantity=" + quantity;
        }
    }

    /** Event properties that carry an attribute model. */
    public static class Properties<T extends Properties<T>> {
        AttrModel attrModel = new AttrModel();

        @SuppressWarnings("unchecked")
        public T setAttrModel(AttrModel attrModel) {
            this.attrModel = attrModel;
            return (T) this;
        }
    }

    public static class CommonProperties {
        public static class Purchase extends Properties<Purchase> {
        }
    }

    public static class GameProperties {
        public static class TutorialComplete extends Properties<TutorialComplete> {
            boolean isSkip;

            public TutorialComplete setIsSkip(boolean isSkip) {
                this.isSkip = isSkip;
                return this;
            }
        }

        public static class CharacterCreated extends Properties<CharacterCreated> {
        }

        public static class LevelAchieved extends Properties<LevelAchieved> {
            int level;

            public LevelAchieved setLevel(int level) {
                this.level = level;
                return this;
            }
        }
    }
}
