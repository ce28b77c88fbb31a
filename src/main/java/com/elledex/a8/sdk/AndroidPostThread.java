/*
 * Sends data to servers from a background loop that never ends. There are two sources: PostURL
 * sets one pending JSON body and URL, and AddPostInfo queues form key-value lists that are posted
 * to SDKClass.m_strPostURL. Each turn, a pending JSON post is sent at once without sleeping.
 * Otherwise the loop sleeps (1 s, or 20 s after 300 empty polls) and sends one queued list.
 * AddString builds the lists, and any exception is logged and followed by a one-second pause.
 */
package com.elledex.a8.sdk;

import android.net.http.AndroidHttpClient;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;

//用于连接服务器发送数据
public class AndroidPostThread extends Thread {
    int count = 0;//连续没有要发送的数据的轮询次数（达到300后轮询间隔改为20秒）
    String postURL = "";
    /**
     * postURL and jsonObj are read and written only under this object's monitor; "" and null mean
     * no JSON post is pending.
     */
    JSONObject jsonObj = null;
    ConcurrentLinkedQueue<ArrayList<BasicNameValuePair>> m_infoList1 = new ConcurrentLinkedQueue<ArrayList<BasicNameValuePair>>();
    ConcurrentLinkedQueue<ArrayList<BasicNameValuePair>> m_infoList2 = new ConcurrentLinkedQueue<ArrayList<BasicNameValuePair>>();

    //添加要发送的参数
    public void AddPostInfo(ArrayList<BasicNameValuePair> list) {
        // Callers add to the first queue; the second receives a list only when the first refuses
        // it.
        if (!m_infoList1.offer(list)) {
            m_infoList2.offer(list);
        }
    }

    //数据类型
    String m_strType;

    //添加一条键值对数据
    public ArrayList<BasicNameValuePair> AddString(ArrayList<BasicNameValuePair> inList, String key, String value) {
        Log.e("PostInfo","AddString "+key+": "+value);
        // A null value is sent as an empty string.
        if (value == null){
            value = "";
        }
        // m_strType ends up as the value of a "type" key if that was the last pair added;
        // otherwise it is the last key added.
        if (key.equals("type")) {
            m_strType = value;
        }
        else {
            m_strType = key;
        }
        inList.add(new BasicNameValuePair(key, value));
        return inList;
    }

    //数据发送线程执行内容
    @Override
    public void run() {
        if (m_strType == null) {
            m_strType = "";
        }
        while(true) {
            try {
                String url;
                JSONObject json;
                // Both fields are copied under the lock, so a concurrent PostURL is never seen
                // half-written.
                synchronized (this) {
                    url = postURL;
                    json = jsonObj;
                }
                //通过URL发送数据
                if (url != "" && json != null) {
                    Log.d("Unity", "Begin Post String");
                    String jsonStr = json.toString();
                    // Handled before any sleep. If execute throws, postURL and jsonObj stay set,
                    // so the post is retried a second later (see the catch below).
                    AndroidHttpClient hc = AndroidHttpClient.newInstance("");

                    HttpPost post = new HttpPost(url);
                    StringEntity entity = new StringEntity(jsonStr, "utf-8");

                    // Create a local instance of cookie store
                    CookieStore cookieStore = new BasicCookieStore();
                    // Create local HTTP context
                    HttpContext httpContext = new BasicHttpContext();
                    // Bind custom cookie store to the local context
                    httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

                    post.setEntity(entity);

                    try {
                        hc.execute(post, httpContext);
                    } finally {
                        //关闭客户端
                        hc.close();
                    }
                    synchronized (this) {
                        // A post that PostURL asked for during the send stays for the next turn.
                        if (postURL == url && jsonObj == json) {
                            postURL = "";
                            jsonObj = null;
                        }
                    }
                    Log.d("Unity", "End Post String");
                }
                else {
                    //寻找要发送的通过键值对形式的数据
                    if (count >= 300) {
                        // 300 one-second polls take about five minutes; after that, a newly queued
                        // list may wait up to 20 s.
                        sleep(20000);
                    } else {
                        sleep(1000);
                    }
                    // Only one list is sent per turn; any others wait for later turns.
                    if (!m_infoList1.isEmpty()) {
                        ArrayList<BasicNameValuePair> list = m_infoList1.poll();

                        //客户端
                        AndroidHttpClient hc = AndroidHttpClient.newInstance("");
                        // The URL is read at send time, so SetPostURL must run before the list
                        // goes out; pairs are form-encoded as UTF-8.
                        HttpPost post = new HttpPost(SDKClass.m_strPostURL);
                        post.setEntity(new UrlEncodedFormEntity(list, "utf-8"));
                        try {
                            //连接服务器
                            hc.execute(post);
                        } finally {
                            //关闭客户端
                            hc.close();
                        }
                        //发送完成，重置没有要发送的数据的计数器
                        count = 0;
                    }
                    else {
                        // Counts consecutive empty polls; any successful queued send resets it to
                        // 0.
                        ++count;
                    }
                }
            }
            catch (Exception e1) {
                e1.printStackTrace();
                // A failed send waits a second before the loop tries again.
                try {
                    sleep(1000);
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    //通过URL触发数据发送
    public synchronized void PostURL(String postURL, JSONObject jsonObj) {
        // Replaces any JSON post still pending; run picks this one up on its next turn.
        this.postURL = postURL;
        this.jsonObj = jsonObj;
    }
}
