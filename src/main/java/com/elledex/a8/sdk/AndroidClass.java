/*
 * Bridges Unity game scripts to Android services and to SDKClass. Unity calls CallMethod with a
 * method name and a string parameter, and gets back a string: usually "true" or "false", or else a
 * number, path, identifier or file text. Many handlers only forward to SDKClass, while the rest
 * read device, storage, network, battery or clipboard state through the current Unity activity.
 * Shared static state includes the battery level kept by the broadcast receiver, the cached device
 * id, the activity saved by SetActivity (which DeviceGUID needs first) and the post thread that
 * PostInfo creates on first use. OnMessage sends results back to the game.
 */
package com.elledex.a8.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.UUID;

import org.apache.http.message.BasicNameValuePair;

public class AndroidClass extends Activity {
    static {
        // Runs once, when the class is first initialised; if either library is missing,
        // UnsatisfiedLinkError is thrown here and the class cannot be used.
        System.loadLibrary("lzma");
        System.loadLibrary("tolua");
    }
    //unity关联方法定义-----------------------------------------------------------------
    public static void OnMessage(String msg){
        // Delivers msg to the OnPlatformMessage method of the Unity GameObject named GameMainLoop,
        // after logging it.
        Log.d("OnMessage",msg);
        UnityPlayer.UnitySendMessage("GameMainLoop","OnPlatformMessage",msg);
    }

    /**
     * Starts at 0 out of 100, so GetBattery reports "0.0" until the receiver gets its first
     * battery broadcast.
     */
    private static int curBattery = 0;
    private static int maxBattery = 100;
    /**
     * Updates the battery fields only for ACTION_BATTERY_CHANGED broadcasts; any other action is
     * ignored.
     */
    public static BroadcastReceiver mBatInfoReceiver  = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            if(Intent.ACTION_BATTERY_CHANGED.equals(action)){
                // The defaults 0 and 100 apply when the broadcast lacks the level or scale extra.
                curBattery=intent.getIntExtra("level", 0);
                maxBattery=intent.getIntExtra("scale", 100);
            }
        }
    };

    /**
     * Single entry point for the game: each name maps to one static handler that takes param as
     * text and returns text. Handlers with no parameter ignore param, and an unknown name falls
     * through to "false".
     */
    public static String CallMethod(String method, String param) {
        switch(method){
            case "DataPath":
                return DataPath();
            case "SetPostURL":
                return SetPostURL(param);
            case "PostInfo":
                return PostInfo(param);
            case "PackageName":
                return PackageName(param);
            case "InitAssetManager":
                return InitAssetManager();
            case "Init":
                return Init(param);
            case "InitComplete":
                return InitComplete(param);
            case "Login":
                return Login();
            case "Logout":
                return Logout(param);
            case "MakeOrder":
                return MakeOrder(param);
            case "Buy":
                return Buy(param);
            case "ExitSDK":
                return ExitSDK();
            case "AvailMemory":
                return AvailMemory(param);
            case "OpenURL":
                return OpenURL(param);
            case "DeviceGUID":
                return DeviceGUID();
            case "ExitAndRestart":
                return ExitAndRestart(param);
            case "UnzipStart":
                return UnzipStart(param);
            case "UnzipFinish":
                return UnzipFinish(param);
            case "UpdateStart":
                // The result is held so that PermissionManager.Finish runs after the SDK call and
                // before the value is returned.
                String ret = UpdateStart(param);
                PermissionManager.Finish();
                return ret;
            case "UpdateComplete":
                return UpdateComplete(param);
            case "ClickEnter":
                return ClickEnter(param);
            case "SelectServer":
                return SelectServer(param);
            case "OpenCreateRolePage":
                return OpenCreateRolePage(param);
            case "CreateRole":
                return CreateRole(param);
            case "EnterGame":
                return EnterGame(param);
            case "LevelUpdate":
                return LevelUpdate(param);
            case "SetChannelID":
                return SetChannelID(param);
            case "SetSdk":
                return SetSdk(param);
            case "GetSdk":
                return GetSdk();
            case "ThirdPlatform":
                return ThirdPlatform();
            case "GetBattery":
                return GetBattery();
            case "SetBrightness":
                return SetBrightness(param);
            case "GetGameCfg":
                return GetGameCfg();
            case "GetFileFromAsset":
                return GetFileFromAsset(param);
            case "GetDeviceFreeSpace":
                return GetDeviceFreeSpace();
            case "GetSDCardFreeSpace":
                return GetSDCardFreeSpace();
            case "GetNetWorkType":
                return GetNetWorkType();
            case "GetDeviceModel":
                return GetDeviceModel();
            case "Device":
                return Device();
            case "GotoPermissionManager":
                return GotoPermissionManager();
            case "GetPartnerId":
                return GetPartnerId();
            case "GetPackageName":
                return GetPackageName();
            case "GetGameIsTiShen":
                return GetGameIsTiShen();
            case "ExendedFunction":
                return ExendedFunction(param);
            case "ClipBoardPaste":
                return ClipBoardPaste(param);
            case "ClipBoardCopy":
                return ClipBoardCopy(param);
            case "GetAppVersion":
                return GetAppVersion();
            case "GuideComplete":
                return GuideComplete(param);
            case "GetOBBPath":
                return GetOBBPath();
            case "ApplyRecordAudioPermission":
                {
                    // Answers "true" without requesting any permission.
                    Log.d("Unity","ApplyRecordAudioPermission000000");
                    return "true";
                }
            case "OpenWebView":
                return OpenWebView(param);
            case "LogEvent":
                return SDKClass.LogEvent(param);
            case "DeleteUser":
                return SDKClass.DeleteUser();
            case "InitProductList":
                return SDKClass.InitProductList(param);
        }
        return "false";
    }
    //-------------------------------------------------------------------------------

    /**
     * 获取数据保存的位置
     * @return 数据保存位置字符串
     */
    public static String DataPath() {
        Log.d("Unity","Get DataPath====");
        // Returns an empty string while Unity has no current activity.
        if (UnityPlayer.currentActivity != null) {
            String dataPath;
            // 有SD卡则获取SD卡上的编译的文件路径
            if (UnityPlayer.currentActivity.getExternalFilesDir(null) != null) {
                dataPath = UnityPlayer.currentActivity.getExternalFilesDir(null).getAbsolutePath();
            } else { // 没有SD卡则获取系统下面的编译的文件路径
                dataPath = UnityPlayer.currentActivity.getFilesDir().getAbsolutePath();
            }

            // 路径需要加上最后的/符号
            if (!dataPath.endsWith("/") && !dataPath.endsWith("\\"))
                dataPath += "/";
            return dataPath;
        } else {
            return "";
        }
    }

    /**
     * 设置后台数据传输的URL地址
     * @return 字符串 true
     */
    public static String SetPostURL(String param) {
        Log.d("Unity", "SetPostURL====" + param);
        // AndroidPostThread reads this field when it sends each queued form post, so it should be
        // set before PostInfo data is flushed.
        SDKClass.m_strPostURL = param;
        return "true";
    }
    /**
     * 发送后台数据到指定URL
     * @param param 格式为 key1:value1;key2:value2
     */
    public static String PostInfo(String param) {
        Log.d("Unity", "Send Post: " + param);

        //如果数据发送线程还未创建
        if (thread == null) {
            // The sender thread is created and started on the first PostInfo call only; later
            // calls reuse it through the static field.
            thread = new AndroidPostThread();
            thread.start();
        }

        //必备参数
        ArrayList<BasicNameValuePair> infoList = new ArrayList<BasicNameValuePair>();
        // The fixed fields os, channel, imei, package and model always come first, followed by
        // the caller's pairs. Duplicate keys are both sent.
        thread.AddString(infoList, "os", "1");
        thread.AddString(infoList, "channel", SDKClass.ChannelID());
        thread.AddString(infoList, "imei", DeviceGUID());
        thread.AddString(infoList, "package", GetPackageName());
        thread.AddString(infoList, "model", GetDeviceModel());

        //获得参数列表
        String[] strList = param.split(";");
        for (int i = 0; i < strList.length; ++i) {
            int index = strList[i].indexOf(":");
            if (index > 0) {
                thread.AddString(infoList, strList[i].substring(0, index), strList[i].substring(index + 1));
            }
        }
        // The list is only queued here; the thread sends it on a later poll.
        thread.AddPostInfo(infoList);

        return "true";
    }

    public static String PackageName(String param) {
        // param is ignored; it needs a current Unity activity.
        return UnityPlayer.currentActivity.getBaseContext().getPackageName();
    }

    static public synchronized native void SetAssetManager(AssetManager assetManager);
    static public synchronized native void LuaSetAssetManager(AssetManager assetManager);

    //////////////////////////////////////////////////////////////////////////////////////////

    static public String InitAssetManager() {
        // The same AssetManager goes to both native setters.
        AssetManager assetManager = UnityPlayer.currentActivity.getAssets();
        SetAssetManager(assetManager);
        LuaSetAssetManager(assetManager);
        return "true";
    }

    public static String Init(String param) {
        return SDKClass.InitFromGame();
    }

    public static String InitComplete(String param) {
        return SDKClass.InitComplete();
    }

    public static String Login() {
        return SDKClass.Login();
    }

    public static String Logout(String param) {
        return SDKClass.Logout(param);
    }

    public static String MakeOrder(String param) {
        return SDKClass.MakeOrder(param);
    }

    public static String Buy(String param) {
        return SDKClass.Buy(param);
    }

    public static String ExitSDK() {
        return SDKClass.ExitSDK();
    }

    public static String AvailMemory(String param) {
        // availMem is in bytes, and the two integer divisions floor it to whole MiB; for example
        // 3221225472 bytes gives "3072".
        ActivityManager am = (ActivityManager) UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi); // 获取可用内存大小，单位MB
        return String.valueOf(mi.availMem / 1024 / 1024);
    }

    public static String OpenURL(String param) {
        // A param starting with "http" opens in whatever app handles the URI. Otherwise it must be
        // "uri,packageName,className" so the intent targets one activity; any other number of
        // parts does nothing. Either way the result is "true".
        if(param.startsWith("http")){
            Uri uri = Uri.parse(param);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the view activity start in its own task.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            UnityPlayer.currentActivity.startActivity(it);
        }else{
            String[] params = param.split(",");
            if (3 == params.length) {
                Uri uri = Uri.parse(params[0]);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName cn = new ComponentName(params[1]
                        , params[2]);
                it.setComponent(cn);
                UnityPlayer.currentActivity.startActivity(it);
            }
        }
        return "true";
    }

    /**
     * Cache for DeviceGUID; the value "unknown" means no id has been computed yet.
     */
    private static String imei = "unknown";
    /**
     * Used by GetLocalDeviceID and DeviceGUID, so SetActivity must run before either of them or
     * they throw NullPointerException.
     */
    private static AppCompatActivity saveActivity = null;
    static public void SetActivity(AppCompatActivity x)
    {
        saveActivity = x;
    }
    static String GetLocalDeviceID()
    {
        // The UUID is stored in this activity's private preferences under "uuid". It is generated
        // once and kept, so it stays the same across launches until app data is cleared.
        SharedPreferences sharedPref = saveActivity.getPreferences(Context.MODE_PRIVATE);
        String ret = sharedPref.getString("uuid", "unknown");
        if (ret.equals("unknown")) {
            ret = UUID.randomUUID().toString();
            sharedPref.edit().putString("uuid", ret).apply();
        }
        return ret;
    }
    public static String Device()
    {
        return "1";
    }
    /**
     * Prefers ANDROID_ID. The stored UUID is used when the id is null or empty, or when the lookup
     * throws. The result is cached in imei for later calls.
     */
    public static String DeviceGUID() {

        if (imei != "unknown") {
            return imei;
        }
        String guid = GetLocalDeviceID();
        try {
            // 使用 android_id
            String android_id = Settings.System.getString(saveActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
            guid = android_id;
            if (guid == null || guid.length() == 0)
                guid = GetLocalDeviceID();
        } catch (Exception e) {
            guid = GetLocalDeviceID();
            e.printStackTrace();
        }
        imei = guid;
        return guid;
    }

    /**
     * Schedules the app's launch intent with an RTC alarm 100 ms from now, then ends the process;
     * System.exit does not return, so the "true" below is never sent.
     */
    public static String ExitAndRestart(String param) {
        //重启应用程序。自己实现代码（重启时如果是程序自己退出，是正常现象，Android 没有Runtime.restart()之类的方法， 也不能直接重启程序）
        Intent localIntent = UnityPlayer.currentActivity.getBaseContext().getPackageManager().getLaunchIntentForPackage(UnityPlayer.currentActivity.getBaseContext().getPackageName());  //要跳转的应用程序
        PendingIntent restartIntent = PendingIntent.getActivity(UnityPlayer.currentActivity, 0, localIntent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager mgr = (AlarmManager) UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis()+100, restartIntent); // 100毫秒后重启应用
        System.exit(0); // 结束当前的程序，进程标识返回值是0
        return "true";
    }

    /**
     * The forwarders from here on pass straight to SDKClass; several of them drop param.
     */
    public static String UnzipStart(String param){
        return SDKClass.UnzipStart();
    }

    public static String UnzipFinish(String param){
        return SDKClass.UnzipFinish();
    }

    public static String UpdateStart(String param){
        return SDKClass.UpdateStart();
    }

    public static String UpdateComplete(String param){
        return SDKClass.UpdateComplete();
    }

    public static String ClickEnter(String param){
        return SDKClass.ClickEnter();
    }

    public static String SelectServer(String param){
        return SDKClass.SelectServer();
    }

    public static String OpenCreateRolePage(String param){
        return SDKClass.OpenCreateRolePage(param);
    }

    public static String CreateRole(String param){
        return SDKClass.CreateRole(param);
    }

    public static String EnterGame(String param){
        return SDKClass.EnterGame(param);
    }

    public static String LevelUpdate(String param){
        return SDKClass.LevelUpdate(param);
    }

    public static String SetChannelID(String param){
        Log.d("Unity", "SetChannelID: " + param);
        return SDKClass.SetChannelID(param);
    }

    public static String SetSdk(String param){
        return SDKClass.SetSdk(param);
    }

    public static String GetSdk(){
        return SDKClass.GetSdk();
    }

    public static String ThirdPlatform(){
        return SDKClass.ThirdPlatform();
    }

    public static String GetBattery(){
        // Float division: for example, level 45 with scale 100 gives "0.45".
        return String.valueOf((float)curBattery/maxBattery);
    }

    public static String SetBrightness(String param){
        // Parsing runs on the caller's thread, so a non-numeric param throws NumberFormatException
        // before any UI work. The window change is posted to the UI thread, so "true" returns
        // before the brightness is applied.
        final float value = Float.parseFloat(param);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                WindowManager.LayoutParams layoutParams = UnityPlayer.currentActivity.getWindow().getAttributes();
                // BRIGHTNESS_OVERRIDE_NONE (-1) hands control back to the system setting. Any
                // other value at or below 0 becomes 1/255, and positive values pass through
                // unchanged.
                if (value == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
                    layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
                } else {
                    layoutParams.screenBrightness = value <= 0 ? 1.0f / 255 : value;
                }
                UnityPlayer.currentActivity.getWindow().setAttributes(layoutParams);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
        return "true";
    }

    /**
     * Reads the whole stream as text in the platform default charset and ends every line with
     * "\n", so "a\r\nb" becomes "a\nb\n". A read error returns what was read so far, and the
     * stream is closed in every case.
     */
    static String InputStreamToString(final InputStream inputStream) {
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder result = new StringBuilder();
        String line = "";
        try {
            while ((line = br.readLine()) != null) {
                result.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result.toString();
    }

    /**
     * param is a path relative to the assets root; a missing asset logs the IOException and
     * returns "".
     */
    public static String GetFileFromAsset(String param){
        String result = "";
        try {
            InputStream inputStream = UnityPlayer.currentActivity.getAssets().open(param);
            result = InputStreamToString(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String GetGameCfg(){
        Log.d("Unity","GetGameCfg======================");
        return GetFileFromAsset("game_cfg");
    }

    /**
     * Gives the available bytes on the internal data partition. Below API 18 the int-returning
     * StatFs methods are used, and both branches multiply as long. Any failure returns "0".
     */
    public static String GetDeviceFreeSpace() {
        long ret = 0;
        try {
            StatFs sf = new StatFs(Environment.getDataDirectory().getPath());
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                long blockSize = sf.getBlockSize();
                long blockCount = sf.getAvailableBlocks();
                ret = blockSize * blockCount;
            }
            else {
                long blockSize = sf.getBlockSizeLong();
                long blockCount = sf.getAvailableBlocksLong();
                ret = blockSize * blockCount;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return String.valueOf(ret);
    }

    /**
     * Same calculation as GetDeviceFreeSpace, but for the external storage root.
     */
    public static String GetSDCardFreeSpace() {
        long ret = 0;
        try {
            StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                long blockSize = sf.getBlockSize();
                long blockCount = sf.getAvailableBlocks();
                ret = blockSize * blockCount;
            }
            else {
                long blockSize = sf.getBlockSizeLong();
                long blockCount = sf.getAvailableBlocksLong();
                ret = blockSize * blockCount;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return String.valueOf(ret);
    }

    public static String GetNetWorkType(){
        // "1" only for a connected Wi-Fi network; "2" for any other connected type, for no
        // connection or for an error.
        String ret = "2";
        try {
            ConnectivityManager manager = (ConnectivityManager) UnityPlayer.currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    ret = "1";
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    public static String GetDeviceModel(){
        String ret = "unknow";
        try {
            // 手机型号
            ret = String.format("%s:%s", Build.BRAND, Build.MODEL);
        }catch(Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    public static String GotoPermissionManager(){
        PermissionManager.jumpPermissionPage();
        return "true";
    }

    public static String GetPartnerId(){
        return SDKClass.GetPartnerId();
    }

    public static String GetPackageName(){
        String ret = "unknow";
        try
        {
            ret = UnityPlayer.currentActivity.getPackageName();
        }catch (Exception e){
            Log.e("Unity",e.toString());
        }
        return ret;
    }

    /**
     * Tri-state flag: a negative value (initially -1) reads as "null", a positive one as "true"
     * and zero as "false".
     */
    public  static int shenheState = -1;

    public  static String GetGameIsTiShen(){
        if (shenheState < 0)
            return "null";
        if (shenheState > 0)
            return "true";
        return "false";
    }

    public static String ExendedFunction(String param){
        return SDKClass.ExendedFunction(param);
    }

    public static String ClipBoardCopy(String param){
        ClipboardManager clipboardManager = (ClipboardManager)UnityPlayer.currentActivity.getSystemService(Activity.CLIPBOARD_SERVICE);
        // A plain-text clip with a null label.
        ClipData mClipData = ClipData.newPlainText(null, param);
        clipboardManager.setPrimaryClip(mClipData);
        return "true";
    }

    public static String ClipBoardPaste(String param){
        String ret = "";
        ClipboardManager clipboardManager = (ClipboardManager)UnityPlayer.currentActivity.getSystemService(Activity.CLIPBOARD_SERVICE);
        ClipData mClipData = clipboardManager.getPrimaryClip();
        // Only the first clip item is read; an empty clipboard or non-text content gives "".
        if(mClipData != null && mClipData.getItemCount() > 0){
            ClipData.Item item = mClipData.getItemAt(0);
            // 非文本内容（如URI）时 getText() 为 null
            CharSequence text = item.getText();
            if (text != null) {
                ret = text.toString();
            }
        }
        return ret;
    }

    public static String GetAppVersion(){
        // "1.0.0" is returned only when the package lookup fails.
        String ret = "1.0.0";
        try {
            PackageInfo pi = UnityPlayer.currentActivity.getPackageManager().getPackageInfo(GetPackageName(), 0);
            ret = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static String OpenWebView(String param){
        Log.d("Unity","OpenWebView: "+ param);
        // Expects "type|url", split on a literal pipe. Type 1 opens MyWebView_NoTitle and any
        // other integer opens MyWebView. A non-integer type throws NumberFormatException, and
        // fewer than two parts returns "false". The URL is stored through SetUrl before the
        // activity starts.
        String[] params = param.split("\\|");
        if(params.length < 2){
            Log.d("Unity","open web param is not have type");
            return "false";
        }
        int type = Integer.parseInt(params[0]);
        String moduleUrl = params[1];
        if(type == 1) {
            MyWebView_NoTitle.SetUrl(moduleUrl);
            Intent intent = new Intent(UnityPlayer.currentActivity, MyWebView_NoTitle.class);
            UnityPlayer.currentActivity.startActivity(intent);
        }else{
            MyWebView.SetUrl(moduleUrl);
            Intent intent = new Intent(UnityPlayer.currentActivity, MyWebView.class);
            UnityPlayer.currentActivity.startActivity(intent);
        }
        return "true";
    }

    public static String GetOBBPath(){
        int versionCode = 0;
        try {
            versionCode = UnityPlayer.currentActivity.getPackageManager().getPackageInfo(GetPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // For example, versionCode 12 gives "<obbDir>/main.12.<package>.obb"; if the lookup fails,
        // versionCode stays 0.
        String expPath = UnityPlayer.currentActivity.getObbDir() + "/" + "main" + "." + versionCode + "." + UnityPlayer.currentActivity.getPackageName() + ".obb";
        Log.d("Unity","GetOBBPath===" + expPath);
        return expPath;
    }
    public static String GuideComplete(String param){
        return SDKClass.GuideComplete(param);
    }
    /**
     * Null until the first PostInfo call creates and starts the sender.
     */
    public static AndroidPostThread thread = null;

    /**
     * 是否打开了web界面
     */
    public  static  boolean isOpenWeb = false;
}
