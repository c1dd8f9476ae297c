/*
 * Sends an ad-attribution report: it gathers the device ids, install key, channel id and package
 * name from GspMetaInfo into a JSON body and posts it to the data-collection url through a Volley
 * queue. The queue is created on the first report from the application stored in BasicEnvironment,
 * so BasicEnvironment.init has to have run by then. Volley delivers the answer on the main looper,
 * where the listeners only log it.
 */
package com.misarel.gsp.android.dc;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.misarel.gsp.android.BasicEnvironment;
import com.misarel.gsp.android.GspMetaInfo;
import com.misarel.hei.android.utils.HeLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GspDcAgent {

    private static final String TAG = "[GspDcAgent] ";
    private static final GspDcAgent INSTANCE = new GspDcAgent();

    private RequestQueue requestQueue;

    private GspDcAgent() {
    }

    public static GspDcAgent getInstance() {
        return INSTANCE;
    }

    // Posts the device and install ids for ad attribution. Called from the OAID callbacks, which
    // may run on different threads.
    public synchronized void dcAdAttr() {
        GspMetaInfo metaInfo = GspMetaInfo.getInstance();
        String url = metaInfo.getDcServerNodeUrl();
        // A null or empty url ends the report here, so nothing is queued and no error is raised.
        if (TextUtils.isEmpty(url)) {
            HeLog.d(TAG + "dc url 为空，不上报广告归因");
            return;
        }
        JSONObject json = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so any id that is still null is
            // left out of the body rather than sent as null.
            json.put("oaid", metaInfo.getOaid());
            json.put("gsp_oaid", metaInfo.getGspOaid());
            json.put("aaid", metaInfo.getAaid());
            json.put("vaid", metaInfo.getVaid());
            json.put("gaid", metaInfo.getGaid());
            json.put("android_id", metaInfo.getAndroidId());
            json.put("install_key", metaInfo.getInstallKey());
            json.put("channel_id", metaInfo.getApkCommentChannelId());
            json.put("package_name", metaInfo.getPackageName());
        } catch (JSONException e) {
            HeLog.e(TAG, "广告归因数据组装失败", e);
            return;
        }
        // Created once and then reused by every later report; the method's lock keeps two
        // concurrent first reports from each creating a queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(BasicEnvironment.getInstance().getApplication());
        }
        HeLog.d(TAG + "上报广告归因 : " + json);
        // The request runs asynchronously: this method returns as soon as the request is queued,
        // before any answer arrives.
        requestQueue.add(new JsonObjectRequest(Request.Method.POST, url, json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        HeLog.d(TAG + "广告归因上报成功 : " + response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        HeLog.e(TAG, "广告归因上报失败", error);
                    }
                }));
    }
}
