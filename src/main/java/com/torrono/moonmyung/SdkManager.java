/*
 * Connects a game activity to Google Play Billing, Firebase Auth and Messaging, AdBrix and Kakao
 * ad tracking, and the Play install referrer, and sends each outcome to one registered
 * CallbackResult. All state is static. Init stores the activity and has to run before anything
 * else, because the billing client, the auth handle and the referrer client are all built from it.
 * Results go out through callBack.Result with a call type (0 billing connection, 1 login, 2
 * logout, 3 payment, 4 install referrer) and a result type of 0 for success or 1 for failure.
 * Purchases come in from the billing listener or from GetPurchases and are held in purchasesList,
 * matched against skuInfoList for price data, and reported until ConsumeProduct removes them.
 */
package com.torrono.moonmyung;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.RemoteException;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.igaworks.v2.core.AbxCommon;
import com.igaworks.v2.core.AbxGame;
import com.igaworks.v2.core.AdBrixRm;
import com.kakao.ad.common.json.Product;
import com.kakao.ad.common.json.SignUp;
import com.kakao.ad.tracker.KakaoAdTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the whole class shares one activity, one billing client and one
 * callback.
 */
public class SdkManager
{
    // SdkManager 내부 parameter 정의
    private static AppCompatActivity saveActivity;
    /**
     * The single receiver for every result. SetListenerCallback replaces it. Login, logout and
     * purchase paths call it without a null check, so it must be set before those results arrive.
     */
    private static CallbackResult callBack;
    /**
     * Gates LogAndShow. While false, nothing is logged and nothing is added to text_result.
     */
    private static boolean debugModel = false;

    /**
     * Built once by InitBilling with the purchase listener attached. It stays null until Init
     * runs, and GetPurchases checks for that.
     */
    private static BillingClient billingClient;

    /**
     * Holds the id list from the most recent InitSkuList call.
     */
    private static List<String> skuList;
    /**
     * Product details from the latest successful query. Pay, PayMsgCallback, PaymentEvent and
     * PurchaseEvent find price and title here by sku id.
     */
    private static List<SkuDetails> skuInfoList;
    /**
     * Unacknowledged purchases. GetPurchases and the purchase listener rebuild it, ConsumeProduct
     * trims it, and CheckOrders replays it.
     */
    private static List<Purchase> purchasesList;

    /**
     * Created by ReferrerInit and reused whenever ReferrerConnection reconnects.
     */
    private static InstallReferrerClient referrerClient;

    /**
     * Set in Init. IsLogin, LoginResult, Logout and DeleteUser read the current user from it.
     */
    public static FirebaseAuth mAuth;
    /**
     * Optional on-screen log target set by SetDebug. When it is null, messages go only to the
     * logcat.
     */
    static TextView text_result;


    // Callback Return Class 선언
    public static abstract class CallbackResult
    {
        /*
          [Main Callback Result 정의]

          -sdk초기화   : Result(0, 성공여부(성공:0, 실패:1), value) // Init()을 통한 SDK Callback
          -로그인성공/실패  : Result(1, 성공여부(성공:0, 실패:1), value)
         */
        public void Result(int callType, int resultType, JSONObject value)
        {
            // Forwards straight to HandleResult, so subclasses only implement HandleResult and
            // receive the same three arguments.
            HandleResult(callType, resultType, value);
        }

        /**
         * callType picks the operation (0 billing connection, 1 login, 2 logout, 3 pay, 4
         * referrer). resultType is 0 for success and 1 for failure. value may be null on failure.
         */
        public abstract void HandleResult(int callType, int resultType, JSONObject value);
    }

    // Android Activity SDK Invoke
    // SDK가 Activity로 부터 호출되어 지는 영역으로서 필요 시 함수 및 로직을 개발 합니다.
    // Activity에서 기본 Invoke 되는 항목은 수정하지 않습니다.

    public static void ActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    public static void Destroy()
    {
    }

    // Begin: CP Developer's Logic --------------------------------------------------------------------------------------------------------------------


    /*
        [Init]
        : SDK의 초기화를 진행합니다.
        : 초기화 성공 시 Callback을 통한 SDK Event에 진입점 설정이 가능합니다.
          SdkManager.SetListenerCallback을 통해 SDK 초기화 Callback을 등록하십시오.

          - callback된 Parameter
            [Callback Type : "INIT" => Result(0)[성공] or Result(1)[실패]]
     */

    public static void Init(AppCompatActivity activity, AdBrixRm.DeferredDeeplinkListener listener)
    {
        // SdkManager를 통해 진입되는 최초의 Activity 저장
        saveActivity = activity;

        // Runs first because it needs only the stored activity. If Play services are unavailable,
        // an error dialog is shown, but Init still carries on with the remaining steps.
        CheckGooglePlayService();

        // SDK 초기 필요 정보 로캘 저장 혹은 Initialize
        mAuth = FirebaseAuth.getInstance();

        // Builds the client with the purchase listener. The connection below needs this client to
        // exist.
        InitBilling();
        // Connecting is asynchronous. Its outcome arrives later as call type 0, and on success it
        // starts the product and purchase queries.
        StartBillingConnection();

        // Sets how often AdBrix uploads queued events, both by event count and by time.
        AdBrixRm.setEventUploadCountInterval(AdBrixRm.AdBrixEventUploadCountInterval.MIN);
        AdBrixRm.setEventUploadTimeInterval(AdBrixRm.AdBrixEventUploadTimeInterval.NORMAL);

        // The listener comes from the caller and is handed to AdBrix unchanged.
        AdBrixRm.setDeferredDeeplinkListener(listener);
        // KakaoInit, InitPush and ReferrerInit all read saveActivity, so they must follow the
        // assignment at the top of Init.
        KakaoInit();
        InitPush();
        ReferrerInit();
    }


    /*
        [SetListenerCallback]
        : SDK Callback 처리를 위한 CallbackResult 설정합니다.

          - callback된 Parameter
            [Callback Type : "INIT" => Result(0)[성공] or Result(1)[실패]]
     */

    public static void SetListenerCallback(CallbackResult callbackObject)
    {
        // Overwrites any earlier callback. Only the last one set receives results.
        callBack  = callbackObject;
    }


    /*
        [Login]
        : 로그인을 요청합니다.

          - 실행 후 Callback된 Parameter
            [Callback Type : "LOGIN" => Result(0)[성공] or Result(1)[실패]]
     */

    public static void Login()
    {
        // A user who is already signed in skips the login screen and is reported straight away
        // through LoginResult(0).
        if(IsLogin())
        {
            LoginResult(0);
        }
        else
        {
            // Otherwise LoginActivity is opened from the activity stored by Init, so Init must
            // have run first.
            Intent loginIntent = new Intent(saveActivity, LoginActivity.class);
            saveActivity.startActivity(loginIntent);
        }
    }

    /*
        [LoginResult]
        : 로그인을 결과를 Return합니다.

          - 실행 후 Callback된 Parameter
            [Callback Type : "LOGIN" => Result(0)[성공] or Result(1)[실패]]
     */

    public static void LoginResult(int type)
    {
        // Only 0 counts as success. Any other value reports call type 1 with result 1 and a null
        // value.
        if (type == 0)
        {
            // Assumes a signed-in user exists when type is 0.
            FirebaseUser user = mAuth.getCurrentUser();

            // Passing true forces Firebase to fetch a fresh ID token rather than reuse a cached
            // one. The callback fires later, asynchronously.
            user.getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>()
            {
                @Override
                public void onComplete(Task<GetTokenResult> task)
                {
                    if (task.isSuccessful())
                    {
                        try
                        {
                            // The success payload carries the uid, the fresh token, the email and
                            // the display name.
                            JSONObject res = new JSONObject();
                            res.put("user_id", user.getUid());

                            res.put("token", task.getResult().getToken());
                            res.put("email", user.getEmail());
                            res.put("nick_name", user.getDisplayName());

                            // Call type 1 with result 0 means a successful login.
                            callBack.Result(1, 0, res);
                        }
                        catch(Exception e)
                        {
                            // A failure while building the JSON is reported the same way as a
                            // failed token request.
                            callBack.Result(1, 1, null);
                        }
                    }
                    else
                    {
                        callBack.Result(1, 1, null);
                    }
                }
            });
        }
        else
            callBack.Result(1, 1, null);
    }

    /*
        [Logout]
        : 로그아웃을 요청합니다.

          - 실행 후 Callback된 Parameter
            [Callback Type : "Logout"
                      =>      Result(0) : 로그아웃 성공
                              Result(1) : 로그인 상태 유지(실패)]
     */

    public static void Logout()
    {
        // Signs out first and then checks. Result type 1 means a user is still signed in after
        // signOut, and 0 means sign-out worked.
        mAuth.signOut();

        if(IsLogin())
            callBack.Result(2, 1, null);
        else
            callBack.Result(2, 0, null);
    }



        /*
            [Pay]
            : SDK 결제 인터페이스를 시작합니다.
              초기화 된 정보를 기반으로 상품을 구매하게 됩니다.

              - 실행 후 Callback된 Parameter
                [Callback Type : "Pay" => Result(0)[성공] or Result(1)[실패, 취소]]
              - Pay(activity, "ProductID", "orderid")
         */

        public static void Pay(Activity activity, String productId, String orderId)
        {
            // Looks the product up in the details loaded by InitSkuList. The loop does not break,
            // so if an id appears twice, the last entry wins.
            SkuDetails skuDetails = null;

            for(SkuDetails sku: skuInfoList)
            {
                if( sku.getSku().equals(productId) )
                    skuDetails = sku;
            }

            // An unknown product id is only logged. No pay callback is sent in that case.
            if(skuDetails != null)
            {
                // This call and the log lines below are visible only when debug mode is on.
                LogAndShow("skuDetails is:\n sku: " + skuDetails.getSku() + "\n type:" + skuDetails.getType() + "\n title:" + skuDetails.getTitle());
                // result will be success at onPurchasesUpdated function.
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .setObfuscatedAccountId(orderId)        // 사용자 식별 값
                        .setObfuscatedProfileId(orderId)        // CP사 지정 고유값(중복 값 불가능)
                        .build();

                // This result only says whether the purchase screen opened. The actual outcome
                // arrives in onPurchasesUpdated inside InitBilling as call type 3. The orderId set
                // above is stored as the profile id, which PayMsgCallback later returns as
                // extrainfo and PaymentEvent sends as cp_order.
                BillingResult result = billingClient.launchBillingFlow(activity, flowParams);
                if(result.getResponseCode() == BillingClient.BillingResponseCode.OK)
                    LogAndShow("launchBillingFlow success: " + skuDetails.getSku());
                else
                    LogAndShow("launchBillingFlow failed: " + result.getDebugMessage());
            }
            else
            {
                // The message includes the requested id so a mismatch with the loaded details can
                // be traced.
                LogAndShow("launchBillingFlow failed: can not find the product, product id is " + productId);
            }
        }

    // End: CP Developer's Logic --------------------------------------------------------------------------------------------------------------------
    // Begin: SDK Developer's Logic ------------------------------------------------------------------------------------------------------------------

    /*
        [IsLogin]
        : 사용자가 로그인 되었는지 상태를 리턴합니다.

          - Return  (boolean)
            : 로그인 시 true
              미 로그인 시 false
     */

    public static boolean IsLogin()
    {
        // Signed-in state is taken from Firebase alone, with no extra session tracking.
        return mAuth.getCurrentUser() != null;
    }

    /*
        [DeleteUser]
        : 현재 로그인된 사용자 계정을 삭제합니다.
     */

    public static void DeleteUser(String userID)
    {
        FirebaseUser user = mAuth.getCurrentUser();
        // Deletion runs only when a user is signed in. The returned task is not observed, so
        // success or failure is not reported.
        if(user != null)
        user.delete();
    }

    /**
     * Consuming the purchase removes it from purchasesList once the store confirms.
     */
    public static void DeleteProduct(String orderID, String purchaseToken)
    {
        // Only the purchase token is passed on, to consume. orderID is not used.
        ConsumeProduct(purchaseToken);
    }

    /**
     * Sends call type 3 success again for every held purchase. Purchases whose sku is not in
     * skuInfoList are skipped quietly by PayMsgCallback.
     */
    public static void CheckOrders()
    {
        if(purchasesList != null)
            for (Purchase p : purchasesList)
                PayMsgCallback(p);
    }

    /**
     * The TextView is kept and written to on each LogAndShow call while the flag is true.
     */
    public static void SetDebug(boolean flag, TextView text)
    {
        debugModel = flag;
        text_result = text;
    }

    public static void LogAndShow(String msg)
    {
        if(debugModel)
        {
            Log.d("KR_SDK", msg);

            if(text_result != null)
            {
                // A newline is added only once the view already holds more than one character, so
                // the first message has no blank line in front of it.
                if (text_result.length() > 1) text_result.append("\n");
                text_result.append(msg);
            }
        }
    }

    /**
     * Reads the store's unacknowledged purchases again on every resume without firing callbacks,
     * then re-checks Play services so an error dialog can appear after the user returns.
     */
    public static void Resume()
    {
        // Pending purchases are re-read on every resume, which replaces purchasesList with the
        // store's current unacknowledged set.
        GetPurchases();
        CheckGooglePlayService();
    }


    public static void NewIntent(Intent intent)
    {
        // The deep link event is built from the stored activity rather than from the intent
        // argument.
        AdBrixRm.deeplinkEvent(saveActivity); }

    static void CheckGooglePlayService()
    {
        // Any status other than SUCCESS shows the platform's own resolution dialog over the stored
        // activity.
        int statusCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(saveActivity);

        if (statusCode != ConnectionResult.SUCCESS)
        {
            GoogleApiAvailability.getInstance().showErrorDialogFragment(saveActivity, statusCode, 909090);
        }
    }

    /**
     * Builds the payment payload for one purchase and sends it as call type 3 success. It sends
     * nothing if the sku is not in skuInfoList.
     */
    static void PayMsgCallback(Purchase purchase)
    {
        SkuDetails skuDetails = null;

        for(SkuDetails sku: skuInfoList)
        {
            if( sku.getSku().equals(purchase.getSku()) )
                skuDetails = sku;
        }

        if(skuDetails != null) {
            try
            {
                // The store gives prices in micro units. For example, 1,200,000,000 micros becomes
                // 1200.0, which is formatted to two decimals as "1200.00".
                double price = skuDetails.getPriceAmountMicros() / 1000000d;
                String priceStr = String.format("%.2f", price);

                JSONObject extras = new JSONObject();

                extras.put("orderid", purchase.getOrderId());                   //Google 상점 자체에서 부여하는 id (구글 상점에서 조회용으로 쓰임)
                extras.put("extrainfo", purchase.getAccountIdentifiers().getObfuscatedProfileId());     // CP사 지정 고유값(중복 값 불가능. 구글 스토어에서 조회하는 값의 id)
                extras.put("pay_amount", priceStr);
                extras.put("currency", skuDetails.getPriceCurrencyCode());      // 결제 화폐    (ex: KRW)
                extras.put("paytime", purchase.getPurchaseTime());              // 결제 요청시간(timestamp값)
                // Always 0 here, because the method is fixed to google.
                extras.put("amount", 0);                                        //결제수단이 카드일 때, 할부
                extras.put("pay_method", "google");                             //결제수단
                extras.put("product_id", purchase.getSku());
                extras.put("token", purchase.getPurchaseToken());

                // case :"Pay" =>  0 : 성공, 1 : 실패 or 취소
                callBack.Result(3, 0, extras);
            } catch (Exception e)
            {
                // Failures are only logged. The caller receives no pay callback for this purchase.
                LogAndShow("PayMsgCallback Error: " + e.getLocalizedMessage());
            }
        }
    }

    static void  InitBilling()
    {
        // Handles every purchase result from the billing flow, including purchases the store
        // reports outside of Pay.
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener()
        {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases)
            {
                // A response of OK with a null list does not match here or in the cancel branch,
                // so it falls through to the general failure branch.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null)
                {
                    LogAndShow("purchasesUpdated purchases count is: " + purchases.size());

                    // The same list instance is reused and cleared, so it holds only this batch.
                    if(purchasesList == null)
                        purchasesList = new ArrayList<Purchase>();
                    else
                        purchasesList.clear();

                    // Acknowledged purchases are skipped. Each remaining one is stored and then
                    // sent, in order, to the pay callback, AdBrix, the Kakao purchase event and
                    // the Kakao in-app data.
                    for (Purchase purchase : purchases)
                    {
                        // Only purchases not yet acknowledged are kept and reported. Each update
                        // replaces purchasesList, so it holds just the latest batch.
                        if( !purchase.isAcknowledged() )
                        {
                            purchasesList.add(purchase);

                            // 페이  Callback
                            PayMsgCallback(purchase);

                            // Adbirx 결제 처리
                            PaymentEvent(purchase);

                            // kakao 결제 처리
                            PurchaseEvent(purchase);

                            // kakao InApp 결제 처리
                            SendInAppPurchase(purchase);
                        }
                    }

                }
                else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED)
                {
                    // Handle an error caused by a user cancelling the purchase flow.
                    LogAndShow("Pay Cancel");

                    // A cancel is reported as call type 3, result 1, with a fixed error text.
                    JSONObject extras = new JSONObject();
                    try { extras.put("error", "Payment Cancel"); } catch (JSONException error){ error.printStackTrace();}

                    callBack.Result(3, 1, extras);
                } else
                {
                    // Handle any other error code.
                    LogAndShow("Pay Failed: " + billingResult.getDebugMessage() + ". code: " + billingResult.getResponseCode());

                    // Any other failure passes on the store's debug message as the error.
                    JSONObject extras = new JSONObject();
                    try { extras.put("error", billingResult.getDebugMessage()); } catch (JSONException error){ error.printStackTrace();}

                    // case :"Pay" =>  0 : 성공, 1 : 실패 or 취소
                    callBack.Result(3, 1, extras);
                }
            }
        };
        // The billing library requires enablePendingPurchases before build.
        billingClient = BillingClient.newBuilder(saveActivity).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
    }

    static void StartBillingConnection()
    {
        LogAndShow("Google Billing Connect...");
        billingClient.startConnection(new BillingClientStateListener()
        {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult)
            {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                {
                    LogAndShow("Google Billing Connect Success");

                    // Guarded because Init may finish connecting before SetListenerCallback has
                    // run.
                    if(callBack != null) { callBack.Result(0, 0, null); }

                    // 연결 성공 시 구입하지 않았던 상품 정보가 있으면 처리
                    InitSkuList(new ArrayList<String>());
                }
                else
                {
                    // On failure, skuInfoList is left as it was, so Pay cannot find products until
                    // a later query succeeds.
                    LogAndShow("Google Billing Connect Failed: " + billingResult.getDebugMessage());

                    if (callBack != null)
                    {
                        JSONObject extras = new JSONObject();
                        try { extras.put("error", billingResult.getDebugMessage()); } catch (JSONException error){ error.printStackTrace();}

                        callBack.Result(0, 1, extras);
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                LogAndShow("Google Billing Connect Disconnected");
                // Reconnects immediately on every disconnect, with no delay and no retry limit.
                StartBillingConnection();
            }
        });
    }

    /**
     * Replaces skuList. Only an empty list clears skuInfoList right away. Otherwise the previous
     * details stay in place until the response arrives.
     */
    public static void InitSkuList(List<String> prodList)
    {
        LogAndShow("Request Product List...");
        skuList  = prodList;

        if(skuList.size() == 0)
            skuInfoList = new ArrayList<SkuDetails>();

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // Only in-app product details are requested, never subscriptions.
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener()
        {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult,
                                         List<SkuDetails> skuDetailsList)
            {
                // Process the result.
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                {
                    // The response replaces the details outright. GetPurchases then runs again, so
                    // purchases are refreshed after the product details are known.
                    skuInfoList = skuDetailsList;
                    GetPurchases(); // 프로그램 실행 시 완료 처리되지 않은 주문이 있을 경우 처리 함수
                    // If the query fails, the existing details stay in place and only a log line
                    // is written.
                    LogAndShow("Receive product list. Count is " + skuDetailsList.size());
                }
                else
                    LogAndShow("Receive product list Failed: " + billingResult.getDebugMessage());
            }
        });

        // Also runs right away, before the details response, so purchasesList is filled even if
        // the query never succeeds.
        GetPurchases(); // 연결 성공 시 구입하지 않았던 상품 정보가 있으면 처리
    }

    /**
     * Consuming is asynchronous. The purchase leaves purchasesList only when the store confirms.
     */
    static void ConsumeProduct(String purchToken)
    {
        LogAndShow("Consume Product ...");

        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchToken).build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // On failure the purchase stays in the list, and no callback reports it.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                {
                    // Handle the success of the consume operation.
                    LogAndShow("delete product" + purchaseToken);
                    // Only the first purchase with a matching token is removed.
                    for(Purchase purch : purchasesList)
                    {
                        if(purch.getPurchaseToken().equals(purchaseToken))
                        {
                            // Breaking right after the remove means iteration ends before it can
                            // touch the changed list, which avoids a
                            // ConcurrentModificationException.
                            purchasesList.remove(purch);
                            break;
                        }
                    }
                }
            }
        };

        billingClient.consumeAsync(consumeParams, listener);
    }

    // Completed Pay But Not Consumed Product at Google Store
    static void GetPurchases()
    {
        // Does nothing before InitBilling has built the client, for example if Resume comes before
        // Init.
        if(billingClient != null)
        {
            LogAndShow("Request Purchased List ...");
            // This query returns synchronously with the store's cached purchases.
            Purchase.PurchasesResult queryPurchase = billingClient.queryPurchases(BillingClient.SkuType.INAPP);

            if (queryPurchase.getResponseCode() == BillingClient.BillingResponseCode.OK)
            {
                LogAndShow("Received Purchased List Count: " + queryPurchase.getPurchasesList().size());

                // Reuses the shared list, so any purchases the listener added earlier are replaced
                // by this result.
                if(purchasesList == null)
                    purchasesList = new ArrayList<Purchase>();
                else
                    purchasesList.clear();

                for (Purchase purchase : Objects.requireNonNull(queryPurchase.getPurchasesList()))
                {
                    // Uses the same filter as the purchase listener, but fires no callbacks.
                    // CheckOrders is what reports these purchases.
                    if( !purchase.isAcknowledged() )
                    {
                        purchasesList.add(purchase);
                    }
                }
            }
        }
    }

    private static void InitPush()
    {
        // Notification channels exist only from Android O onward, so older devices skip this step.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
        {
            // Create channel to show notifications.
            String channelId  = saveActivity.getString(R.string.default_notification_channel_id);
            String channelName = saveActivity.getString(R.string.default_notification_channel_name);

            NotificationManager notificationManager = saveActivity.getSystemService(NotificationManager.class);
            // The channel is created at low importance, which leaves notifications silent.
            if(notificationManager != null) notificationManager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW));
        }

    }

    public static void SetFirebaseMessagingEnable(boolean enable)
    {
        // One flag switches both messaging auto-init and Analytics collection.
        FirebaseMessaging.getInstance().setAutoInitEnabled(enable);
        FirebaseAnalytics.getInstance(saveActivity).setAnalyticsCollectionEnabled(enable);
    }

    public static void OnReceiveDeferredDeeplink(String url)
    {
        // Only logs the link, and only in debug mode.
        LogAndShow("Deferred Deeplink url : " + url);
    }

    // --------------------------------------- Adbirx Event ------------------------------------//
    // current login user
    public static void LoginAndLogoutEvent(String netmarbleId)
    {
        // Sends the given id to AdBrix as a login while Firebase has a signed-in user, and sends a
        // logout otherwise.
        if (IsLogin())
        { AdBrixRm.login(netmarbleId); }
        else
        { AdBrixRm.logout(); }
    }

    // 결제 성공 시 처리 - 1
    private static void PaymentEvent(Purchase purchase)
    {
        // Unlike Pay and PayMsgCallback, this stops at the first matching sku.
        SkuDetails skuDetails = null;

        for(SkuDetails sku: skuInfoList)
        {
            if( sku.getSku().equals(purchase.getSku()) )
            {
                skuDetails = sku;
                break;
            }
        }

        if(skuDetails != null)
        {
            try
            {
                LogAndShow("Adbirx PaymentEvent ");
                // The category name is fixed for every product.
                AdBrixRm.CommerceCategoriesModel category1 = new AdBrixRm.CommerceCategoriesModel().setCategory("diamond");                     // 상품 종류 변수

                // requireNonNull throws if the store gives no account identifiers. The catch below
                // turns that into a log line.
                AdBrixRm.AttrModel attrModel = new AdBrixRm.AttrModel().setAttrs("cp_order", Objects.requireNonNull(purchase.getAccountIdentifiers()).getObfuscatedProfileId());    // CP_ORDER변수

                AdBrixRm.CommonProperties.Purchase efPurchase;

                // Same micros conversion as PayMsgCallback, for example 990,000 micros becomes
                // 0.99, but here it is kept as a double without formatting.
                double price = skuDetails.getPriceAmountMicros() / 1000000d;

                efPurchase = new AdBrixRm.CommonProperties.Purchase().setAttrModel(attrModel);

                AdBrixRm.CommerceProductModel product1 = new AdBrixRm.CommerceProductModel()
                        .setProductID(purchase.getSku())
                        .setProductName(skuDetails.getTitle())
                        .setPrice(price)
                        .setQuantity(1);

                List<AdBrixRm.CommerceProductModel> productItem = new ArrayList<>();
                productItem.add(product1);

                // Reports the store order id with a single product of quantity 1, paid by mobile
                // payment.
                AbxCommon.purchase(purchase.getOrderId(), productItem, 0, 0,
                        AdBrixRm.CommercePaymentMethod.MobilePayment, efPurchase );
                }
                catch (Exception e)
                    {
                        LogAndShow("Adbirx PaymentEvent Err: " + e.getMessage());
                    }
        }
    }

    public static void CompleteGuide(AdBrixRm.AttrModel attrModel)
    {
        // Always reported as not skipped. Extra attributes come from the caller.
        AbxGame.tutorialComplete(new AdBrixRm.GameProperties.TutorialComplete()
                .setIsSkip(false)
                .setAttrModel(attrModel));
    }

    public static void CreateRole(AdBrixRm.AttrModel attrModel)
    {
        // Sends a character-created game event with the caller's attributes.
        AbxGame.characterCreated(new AdBrixRm.GameProperties.CharacterCreated()
                .setAttrModel(attrModel));
    }

    public static void LevelUp(int level,AdBrixRm.AttrModel attrModel)
    {
        // Sends the given level with the caller's attributes.
        AbxGame.levelAchieved(new AdBrixRm.GameProperties.LevelAchieved()
                .setLevel(level).setAttrModel(attrModel));
    }

    // --------------------------------------- Kakao Event ------------------------------------//
    private static void KakaoInit()
    {
        // The guard keeps repeated Init calls from initialising the tracker twice. The tracking id
        // comes from app resources.
        if (!KakaoAdTracker.isInitialized())
        { KakaoAdTracker.getInstance().init(saveActivity.getApplicationContext(), saveActivity.getString(R.string.kakao_ad_track_id)); }


    }

    // 결제 성공 시 처리 - 2
    private static void PurchaseEvent(Purchase purchase)
    {
        SkuDetails skuDetails = null;

        try
        {
            // The lookup is inside try, so a failure here logs and returns before any event is
            // sent.
            for(SkuDetails sku: skuInfoList)
            {
                if( sku.getSku().equals(purchase.getSku()))
                {
                    skuDetails = sku;
                    break;
                }
            }
        }
        catch (Exception e)
        {
            LogAndShow("Kakao PurchaseEvent Err: " + e.getMessage());
            return;
        }

        if(skuDetails != null)
        {
            try
            {
                double price = skuDetails.getPriceAmountMicros() / 1000000d;

                LogAndShow("Kakao PurchaseEvent");

                final Product product1 = new Product();
                product1.name = purchase.getSku();
                product1.quantity = 1;
                product1.price = price;

                final List<Product> productList = Collections.singletonList(product1);
                final com.kakao.ad.common.json.Purchase purchaseData = new com.kakao.ad.common.json.Purchase();
                purchaseData.products = productList;
                // Currency is always taken from the Korean locale, not from the store's currency
                // code.
                purchaseData.currency = Currency.getInstance(Locale.KOREA);

                // With one product, the totals equal that product. For example, price 1200.0 gives
                // total_quantity 1 and total_price 1200.0.
                int totalQuantity = 0;
                double totalPrice = 0;

                for (Product p : productList)
                {
                    totalQuantity += p.quantity;
                    totalPrice += p.price;
                }

                purchaseData.total_quantity = totalQuantity;
                purchaseData.total_price = totalPrice;

                KakaoAdTracker.getInstance().sendEvent(purchaseData);
            }
            catch (Exception e)
            {
                LogAndShow("Kakao PurchaseEvent Err: " + e.getMessage());
            }
        }
    }

    // 결제 성공 시 처리 - 3
    private static void SendInAppPurchase(Purchase purchase)
    {
        LogAndShow("Kakao SendInAppPurchase : " + purchase.getOriginalJson());

        // Sends the raw purchase JSON with no sku lookup, so it goes out even when the product
        // details are unknown.
        KakaoAdTracker.getInstance().sendInAppPurchaseData(purchase.getOriginalJson());
    }

    public static void SignUp()
    {
        LogAndShow("Kakao SignUp");

        // Sends an empty sign-up event with no user data.
        SignUp signUpData = new SignUp();
        KakaoAdTracker.getInstance().sendEvent(signUpData);
    }


    // -------------------------------------- InstallReferrer -----------------------------------------//

    static void ReferrerInit()
    {
        // Builds the client from the stored activity and connects right away.
        referrerClient = InstallReferrerClient.newBuilder(saveActivity).build();
        ReferrerConnection();
    }

    static void ReferrerConnection()
    {
        // Connecting is asynchronous, and the outcome is handled by the listener below.
        referrerClient.startConnection(new InstallReferrerStateListener()
        {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode)
            {
                switch (responseCode)
                {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        LogAndShow("Referrer connection success");
                        // getInstallReferrer can throw RemoteException. The catch only prints the
                        // stack trace, so no callback is sent.
                        try { ReferrerDetails response = referrerClient.getInstallReferrer();

                              String referdata = response.getInstallReferrer();

                              if(callBack != null)
                              {
                                  JSONObject extras = new JSONObject();

                                try {
                                    extras.put("referData", referdata);
                                    // Marks the payload so the receiver can tell a referrer result
                                    // apart from other call type 4 data.
                                    extras.put("mode", "reffer");
                                }
                                catch (Exception e) {
                                    LogAndShow("InstallReferrer error: " + e.getLocalizedMessage());
                                }

                                // Sent even if the puts above failed, in which case extras may be
                                // incomplete.
                                callBack.Result(4, 0, extras);
                              }
                            // The connection is ended only after a successful read. If an
                            // exception is thrown, this line is skipped.
                            referrerClient.endConnection(); }
                        catch (RemoteException e) { e.printStackTrace(); }

                        break;
                    // Unsupported or unavailable cases are only logged, and response codes not
                    // listed here are ignored.
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        LogAndShow("Referrer connection failed. error: " + "API not available on the current Play Store app.");
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        LogAndShow( "Referrer connection failed. error: " + "Connection couldn't be established.");
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected()
            {
                LogAndShow("Referrer connection disconnected. try again.");
                // Reconnects on every disconnect, with no delay and no retry limit.
                ReferrerConnection();
            }
        });
    }

    // End: SDK Developer's Logic ---------------------------------------------------------------------------------------------------------------------
}
