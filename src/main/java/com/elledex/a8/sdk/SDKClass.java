/*
 * Static bridge between the Unity game and SdkManager. The game calls these static methods,
 * usually passing a JSON string, and gets a string back, mostly the constant "true". Real outcomes
 * arrive later through the one callback registered in Init, keyed by callType. That callback
 * passes them on to the game as pipe-delimited text through AndroidClass.OnMessage. Static fields
 * shared by every call hold the login guard, the last order id, the current role attributes and
 * the channel and sdk ids, and Init must run first so the callback is in place before SdkManager
 * starts.
 */
package com.elledex.a8.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.igaworks.v2.core.AdBrixRm;
import com.torrono.moonmyung.SdkManager;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKClass
{
    /**
     * Channel id placed in every order request built by MakeOrder; SetChannelID replaces it.
     */
    private static String m_channelId = "100";
    /**
     * Value sent as "sdk" in both login and order payloads; SetSdk replaces it.
     */
    private static String m_sdk = "100";
    /**
     * Filled from the login callback's user_id and later handed to SdkManager.DeleteUser.
     */
    private static String userid = "";
    private static AppCompatActivity saveActivity;
    private static JSONObject m_loginInfo;
    /**
     * Order id of the last purchase passed to SdkManager.Pay; Buy skips a request whose id equals
     * it. Starts as "0".
     */
    private static String m_orderNumber = "0";
    /**
     * Login guard: Login clears it when starting a login, and the login callback sets it again on
     * success or failure. Repeated Login calls in between therefore start only one SDK login.
     */
    private static boolean showLogin = true;
    private static String gameid = "";

    /**
     * Set true only by a successful init callback; InitComplete reports it.
     */
    public static boolean m_InitComplete = false;
    static Toast toast;
    static Toast paytoast;

    /**
     * Role attributes from the latest CreateRole, EnterGame, LevelUpdate or GuideComplete call;
     * LevelUp and CompleteGuide are given this object.
     */
    private static AdBrixRm.AttrModel curGameAttr;

    /**
     * True until the first login payload is built, so m_loginInfo keeps the first login's data; a
     * logout clears m_loginInfo but does not reset this flag.
     */
    private static boolean m_firstLogin = true;

    public static String m_strPostURL = "http://mr.info.example:8123";

    /**
     * Writes the message to the debug log only; nothing is shown on screen.
     */
    private static void showToast(String szMsg)
    {
        Log.d("Sdk Log", szMsg);
    }

    /**
     * Keeps one Toast: the first call creates it on Unity's current activity, and later calls
     * change the text and duration of that same Toast before showing it again.
     */
    private static void showPayToast(String szMsg)
    {
        if (paytoast == null)
        {
            paytoast = Toast.makeText(UnityPlayer.currentActivity, szMsg, Toast.LENGTH_SHORT);
        }
        else
        {
            paytoast.setDuration(Toast.LENGTH_SHORT);
            paytoast.setText(szMsg);
        }

        paytoast.show();
    }

    /**
     * Adds device=1 and the device GUID to the given object, changing it in place, then sends
     * "request|<type>|<json>" to the game. A JSONException while adding is printed, and the
     * message is still sent.
     */
    static void SendLogin(String strtype, JSONObject jsonmsg)
    {
        try
        {
            jsonmsg.put("device", 1);
            jsonmsg.put("imei", AndroidClass.DeviceGUID());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        AndroidClass.OnMessage("request|" + strtype + "|" + jsonmsg.toString());
    }

    /**
     * Registers the result callback before calling SdkManager.Init, so the callback is set when
     * init starts. Init is given Unity's current activity, not the activity argument, and debug
     * mode is switched on afterwards.
     */
    public static void Init(AppCompatActivity activity, Bundle savedInstanceState, AdBrixRm.DeferredDeeplinkListener deferredDeeplinkListener)
    {
        saveActivity = activity;
        SdkManager.SetListenerCallback(new SdkManager.CallbackResult()
        {
            @Override
            public void HandleResult(int callType, int resultType, JSONObject obj)
            {
                SdkManager.LogAndShow("HandleResult:" + obj);

                // Holds the result's "error" text, or "none" when obj is null, has no "error" key
                // or the value cannot be read; only the failure log lines use it.
                String strdata = "none";
                if (obj != null)
                {
                    if (obj.has("error"))
                    {
                        try
                        {
                            strdata = obj.getString("error");
                        }
                        catch (JSONException e)
                        {
                            strdata = "none";
                            e.printStackTrace();
                        }
                    }
                }

                // resultType 0 means success
                switch (callType)
                {
                    case 0: // init
                    {
                        if (resultType == 0)
                        {
                            SdkManager.LogAndShow("Init Success");
                            m_InitComplete = true;
                        }
                        else
                        {
                            SdkManager.LogAndShow("Init Failed: " + strdata);
                        }
                    } break;
                    case 1: // login
                    {
                        // Reset before the result check, so a failed login also lets the next
                        // Login call through.
                        showLogin = true;

                        if (resultType == 0)
                        {
                            SdkManager.LogAndShow("Login Success");

                            if (obj != null)
                            {
                                try
                                {
                                    userid = obj.getString("user_id");
                                    // getString throws if user_id or token is missing; the message
                                    // to the game is then skipped and only the error is logged.
                                    String token = obj.getString("token");
                                    SdkManager.LoginAndLogoutEvent(userid);

                                    JSONObject loginjson = new JSONObject();

                                    loginjson.put("token", token);
                                    loginjson.put("user_id", userid);
                                    loginjson.put("sdk", m_sdk);
                                    loginjson.put("partnerid", GetPartnerId());
                                    loginjson.put("packagename", UnityPlayer.currentActivity.getPackageName());
                                    loginjson.put("gameid", gameid);

                                    if (m_firstLogin)
                                    {
                                        m_firstLogin = false;
                                        m_loginInfo = loginjson;
                                    }

                                    // Example: sends
                                    // request|login|{"token":…,"user_id":…,"sdk":"100","partnerid":"1","packagename":…,"gameid":"","device":1,"imei":…}
                                    // with default fields.
                                    SendLogin("login", loginjson);
                                }
                                catch (JSONException e)
                                {
                                    SdkManager.LogAndShow("login decode failed: " + e.getLocalizedMessage());
                                }
                            }
                        }
                        else
                        {
                            SdkManager.LogAndShow("Login Failed: " + strdata);
                        }
                    } break;
                    case 2: // logout
                    {
                        if (resultType == 0)
                        {
                            m_loginInfo = null;
                            SdkManager.LogAndShow("Logout Success");
                            SdkManager.LoginAndLogoutEvent(null);
                            // Tells the game to return to its login flow after the SDK confirms
                            // the logout.
                            AndroidClass.OnMessage("relogin");
                        }
                        else
                        {
                            SdkManager.LogAndShow("Logout Failed: " + strdata);
                        }
                    } break;
                    case 3: // charge
                    {
                        // Sent before the result check, so the game's connecting indicator is
                        // hidden on both success and failure.
                        AndroidClass.OnMessage("hideConnect");

                        if (resultType == 0)
                        {
                            SdkManager.LogAndShow("Pay Success");

                            if (obj != null)
                            {
                                try
                                {
                                    // Adds package_name to the SDK's purchase object and forwards
                                    // the whole object as "charge_callback|<json>".
                                    obj.put("package_name", AndroidClass.GetPackageName());
                                    AndroidClass.OnMessage("charge_callback|" + obj.toString());
                                }
                                catch (JSONException e)
                                {
                                    Log.d("Unity","Pay Error: " + e.getLocalizedMessage());
                                }
                            }
                        }
                        else
                        {
                            SdkManager.LogAndShow("Pay Failed: " + strdata);
                        }
                    } break;
                    case 4: // referrer
                    {
                        try
                        {
                            // Adds deviceId and gameCode to the referrer payload; any error is
                            // logged and the post still goes ahead.
                            obj.put("deviceId", AndroidClass.DeviceGUID());
                            obj.put("gameCode", AndroidClass.GetPackageName());
                        }
                        catch (Exception e)
                        {
                            Log.e("Unity", "json err: " + e.getLocalizedMessage());
                        }

                        // Creates and starts the shared post thread on first use; later posts
                        // reuse the thread stored in AndroidClass.thread.
                        if (AndroidClass.thread == null)
                        {
                            AndroidClass.thread = new AndroidPostThread();
                            AndroidClass.thread.start();
                        }
                        AndroidClass.thread.PostURL("http://m.hungryapp.co.kr/event/event_gameReffer.php", obj);

                    } break;
                    default: break;
                }
            }
        });

        SdkManager.Init((AppCompatActivity) UnityPlayer.currentActivity, deferredDeeplinkListener);
        SdkManager.SetDebug(true, null);
    }

    public static String InitComplete()
    {
        // Bridge methods return strings, so the flag comes back as "true" or "false".
        return m_InitComplete ? "true" : "false";
    }

    public static void Resume(Activity activity)
    {
        SdkManager.Resume();
    }

    public static void NewIntent(Activity activity, Intent intent)
    {
        SdkManager.NewIntent(intent);
    }

    public static void ActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
        SdkManager.ActivityResult(requestCode, resultCode, data);
    }

    public static String ExitSDK()
    {
        // Posts the exit request to the UI thread and returns "false" at once; the
        // "tryexitMessage" reaches the game only when the UI thread runs it.
        UnityPlayer.currentActivity.runOnUiThread
        (
            new Runnable()
            {
                @Override public void run()
                {
                    AndroidClass.OnMessage("tryexitMessage");
                }
            }
        );

        return "false";
    }

    public static void ShowLogo(Activity activity)
    {

    }

    public static String Login()
    {
        // Returns "true" even when the guard skips the SDK call because a login is already in
        // progress.
        if (showLogin)
        {
            showLogin = false;

            SdkManager.Login();
        }

        return "true";
    }

    public static String ThirdPlatform()
    {
        return "true";
    }

    public static String Logout(String check)
    {
        // "1" logs out through the SDK, whose callback later sends "relogin". Any other value
        // sends "relogin" at once and leaves the SDK session alone.
        if (check.equals("1"))
        {
            SdkManager.Logout();
        }
        else
        {
            AndroidClass.OnMessage("relogin");
        }
        return "true";
    }

    public static void Start(Activity activity)
    {

    }

    public static void Stop(Activity activity)
    {

    }

    public static void Pause(Activity activity)
    {

    }

    public static void Restart(Activity activity)
    {

    }

    public static void SaveInstanceState(Activity activity, Bundle outState)
    {

    }

    public static void Destroy(Activity activity)
    {

    }

    public static String LogEvent(String arg1)
    {
        return "true";
    }

    public static void ConfigurationChanged(Activity activity, Configuration newConfig)
    {

    }

    public static boolean KeyDown(Activity activity, int arg1, KeyEvent arg2)
    {
        // Returns true for every key without looking at it.
        return true;
    }

    public static String CreateRole(String rolestr)
    {
        try{
            // All five role keys must be present, or the JSONException skips CreateRole and leaves
            // curGameAttr unchanged; "true" is returned either way.
            JSONObject tmpobj  = new JSONObject(rolestr);

            SdkManager.CreateRole(SDKClass.curGameAttr = new AdBrixRm.AttrModel()
                    .setAttrs("role_name", tmpobj.getString("role_name"))
                    .setAttrs("role_level", tmpobj.getString("role_level"))
                    .setAttrs("role_id", tmpobj.getString("role_id"))
                    .setAttrs("server_id", tmpobj.getString("server_id"))
                    .setAttrs("server_name", tmpobj.getString("server_name")));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return "true";
    }

    public static String OpenCreateRolePage(String arg1)
    {
        return "true";
    }

    public static String EnterGame(String rolestr)
    {
        try
        {
            JSONObject tmpobj = new JSONObject(rolestr);

            SDKClass.curGameAttr = new AdBrixRm.AttrModel()
                    .setAttrs("role_name", tmpobj.getString("role_name"))
                    .setAttrs("role_level", tmpobj.getString("role_level"))
                    .setAttrs("role_id", tmpobj.getString("role_id"))
                    .setAttrs("server_id", tmpobj.getString("server_id"))
                    .setAttrs("server_name", tmpobj.getString("server_name"));

            // Runs only after the role attributes were parsed and stored.
            SdkManager.CheckOrders();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return "true";
    }

    public static String LevelUpdate(String rolestr)
    {
        try
        {
            JSONObject tmpobj = new JSONObject(rolestr);

            SDKClass.curGameAttr = new AdBrixRm.AttrModel()
                    .setAttrs("role_name", tmpobj.getString("role_name"))
                    .setAttrs("role_level", tmpobj.getString("role_level"))
                    .setAttrs("role_id", tmpobj.getString("role_id"))
                    .setAttrs("server_id", tmpobj.getString("server_id"))
                    .setAttrs("server_name", tmpobj.getString("server_name"));

            // report level-ups every 5 levels up to 50
            int nLv = tmpobj.getInt("role_level");
            // Example: level 25 passes (25 % 5 == 0, 25 ≤ 50) and is reported; 27 and 55 are not.
            // curGameAttr is updated for every level.
            if (nLv <= 50 && (nLv % 5) == 0)
            {
                SdkManager.LevelUp(nLv, SDKClass.curGameAttr);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return "true";
    }

    public static String SelectServer()
    {
        return "true";
    }

    public static String MakeOrder(String itemid)
    {
        // Built outside the try block, so a parse failure returns the fields added before the
        // failure, down to "{}" if "id" could not be read.
        JSONObject jsonMsg = new JSONObject();

        try
        {
            JSONObject jsonTmp = new JSONObject(itemid);

            // Example: input {"id":"gold1"} with defaults gives
            // {"id":"gold1","device":1,"channelId":"100","sdk":"100","imei":…}.
            jsonMsg.put("id", jsonTmp.getString("id"));
            jsonMsg.put("device", 1);
            jsonMsg.put("channelId", m_channelId);
            jsonMsg.put("sdk", m_sdk);
            jsonMsg.put("imei", AndroidClass.DeviceGUID());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return jsonMsg.toString();
    }

    public static String Buy(String param)
    {
        String itemId  = "";
        String orderId = "";

        try
        {
            JSONObject obj = new JSONObject(param);
            orderId = obj.getString("order");
            itemId = obj.getString("item_id");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // Logged before the duplicate check, so repeated requests are logged too.
        AndroidClass.PostInfo("Charge:Call Sdk Charge Order" + orderId);

        // skip a repeated request for the same order
        if (!orderId.equals(m_orderNumber))
        {
            // Stored before Pay, so a repeat arriving while the purchase runs is already skipped.
            m_orderNumber = orderId;

            SdkManager.Pay(UnityPlayer.currentActivity, itemId, orderId);
        }

        return "true";
    }

    public static String GameCenter()
    {
        return "true";
    }

    public static String SetChannelID(String cid)
    {
        m_channelId = cid;
        return "true";
    }

    public static String ChannelID()
    {
        return m_channelId;
    }

    public static String SetSdk(String name)
    {
        m_sdk = name;
        return "true";
    }

    public static String GetSdk()
    {
        return m_sdk;
    }

    public static String OpenGetPermission()
    {
        return "true";
    }

    public static String GetDeviceID()
    {
        return "false";
    }

    public static String UpdateStart()
    {
        return "true";
    }

    public static String UpdateComplete()
    {
        return "true";
    }

    public static String UnzipStart()
    {
        return "true";
    }

    public static String UnzipFinish()
    {
        return "true";
    }
    public static String InitFromGame()
    {
        return "true";
    }
    public static String GetPartnerId()
    {
        // Fixed value sent as "partnerid" in the login payload.
        return "1";
    }
    public static String GetPackageName() { return UnityPlayer.currentActivity.getPackageName(); }
    /**
     * Dispatches on param1 and uses param2 as the argument. "push_state" enables messaging only
     * when param2 is "true", "DeleteOrder" passes param2 on as JSON, and "SignUp" starts sign-up.
     * optString gives "" for a missing key, so a missing or unknown param1 does nothing.
     */
    public static String ExendedFunction(String arg)
    {
        Log.d("Unity", "call ExtendedFunction" + arg);
        try
        {
            JSONObject json = new JSONObject(arg);

            String state = json.optString("param1");
            String data = json.optString("param2");

            if (state.equals("push_state"))
            {
                SdkManager.SetFirebaseMessagingEnable(data.equals("true"));
            }
            else if (state.equals("DeleteOrder"))
            {
                DeleteOrder(data);
            }
            else if(state.equals("SignUp"))
            {
                SdkManager.SignUp();
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return "true";
    }

    public static String ClickEnter() { return "true"; }

    public static String GuideComplete(String param)
    {
        try
        {
            JSONObject tmpobj = new JSONObject(param);

            // Same five keys as CreateRole; if any is missing, CompleteGuide is not called.
            SDKClass.curGameAttr = new AdBrixRm.AttrModel()
                    .setAttrs("role_name", tmpobj.getString("role_name"))
                    .setAttrs("role_level", tmpobj.getString("role_level"))
                    .setAttrs("role_id", tmpobj.getString("role_id"))
                    .setAttrs("server_id", tmpobj.getString("server_id"))
                    .setAttrs("server_name", tmpobj.getString("server_name"));

            SdkManager.CompleteGuide(SDKClass.curGameAttr);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return "true";
    }

    public static String DeleteUser()
    {
        // Uses the user id from the latest successful login, then logs out; that logout's callback
        // sends "relogin".
        SdkManager.DeleteUser(userid);
        SdkManager.Logout();
        return "true";
    }

    public static String DeleteOrder(String param)
    {
        Log.d("Unity", "DeleteOrder: " + param);

        try
        {
            JSONObject json = new JSONObject(param);
            // Expects {"orderid":…,"token":…}; a parse error or missing key is only logged.
            SdkManager.DeleteProduct(json.getString("orderid"), json.getString("token"));
        }
        catch (Exception e)
        {
            Log.e("Unity", "DeleteOrder error: " + e.getLocalizedMessage());
        }
        return "true";
    }

    public static String InitProductList(String rawList)
    {
        Log.d("Unity", "InitProductList: " + rawList);

        try
        {
            List<String> skuList = new ArrayList<String>();
            JSONArray itemList = new JSONArray(rawList);

            int i;

            // Example: ["gem_10","gem_50"] becomes a two-item list; if any step throws,
            // InitSkuList is not called at all.
            for(i = 0; i < itemList.length(); ++i)
            {
                skuList.add(itemList.getString(i));
            }

            SdkManager.InitSkuList(skuList);
        }
        catch (Exception e)
        {
            Log.e("Unity", "InitProductList errot: " + e.getLocalizedMessage());
        }
        return "true";
    }
}
