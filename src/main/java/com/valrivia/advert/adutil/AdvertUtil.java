/*
 * Fetches the ad configuration from the ad server, reports ad events to it, and offers small
 * helpers for logging, toasts, resource ids and preferences. Both network calls build their URL or
 * JSON on the caller's thread and then queue the HTTP work on the single executor, so the values
 * of ConstantsUtil at call time are the ones sent. openConnection gives every request the same
 * timeouts and, for https, a custom socket factory. A fetch ends on the UI thread in exactly one
 * listener call: success after the new rows are stored, or failure through postFailed. Reports
 * only log their outcome.
 */
package com.valrivia.advert.adutil;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.valrivia.advert.adlistener.getServerListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告工具类：日志、提示、资源id、服务器配置的获取和事件上报
 *
 * Wire format with the ad server at ConstantsUtil.serverUrl:
 * GET  serverUrl/config?channel=..&platform=..&appIdAndFeature=..&packageName=..&playerId=..
 *      &deviceId=..&appVersion=..&isNewUser=..&ttAppId=..&appName=..  answers
 *      {"ads":[{"location":..,"adId":..,"weight":..,"adSource":..,"serverAdId":..,"switchTime":..}]}
 * POST serverUrl/report with one JSON object per event.
 */
public class AdvertUtil {
    public static String TAG = "cocosAdl_AdvertUtil";

    /**
     * One background thread, so requests leave in the order they were made.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "AdvertUtil");
            // As a daemon thread it does not keep the JVM alive, so a queued request never holds
            // up process exit.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void logd(String tag, String msg) {
        // Nothing is printed unless ConstantsUtil.is_printlog is true, but the caller still builds
        // the message string.
        if (ConstantsUtil.is_printlog) {
            Log.d(tag, msg);
        }
    }

    public static void loge(String tag, String msg) {
        if (ConstantsUtil.is_printlog) {
            Log.e(tag, msg);
        }
    }

    public static void showToast(final Activity activity, final String msg) {
        // A Toast must be shown on the UI thread, so posting it lets callers on any thread use
        // this.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 根据名字获取资源id
     */
    public static int getIdByName(Context context, String type, String name) {
        // getIdentifier returns 0 when no resource of that type and name exists, and callers get
        // that 0 back.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Writes to the same preference file as PreLoadUtil.writeSharedPreference.
     */
    public static void writeIntSharedPreference(Activity activity, String key, int value) {
        // Mode 0 is the private mode, and commit writes to disk synchronously on the calling
        // thread before returning.
        SharedPreferences setting = activity.getSharedPreferences("allads", 0);
        SharedPreferences.Editor edit = setting.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    /**
     * 上报一条广告事件到服务器（后台发送，失败只打日志）
     */
    public static void reportedSecondVersion(String event, String source, String adType, String serverAdId,
                                             String sourceId, String adType2, String location) {
        final String url = ConstantsUtil.serverUrl + "/report";
        // The context is read now, so the background send uses the activity that was current when
        // the event happened.
        final Context context = ConstantsUtil.activity;
        // With org.json, put with a null value removes the key, so any null argument or
        // ConstantsUtil field is left out of the body instead of being sent.
        final JSONObject obj = new JSONObject();
        try {
            obj.put("event", event);
            obj.put("source", source);
            obj.put("adType", adType);
            obj.put("serverAdId", serverAdId);
            obj.put("sourceId", sourceId);
            obj.put("adType2", adType2);
            obj.put("location", location);
            obj.put("packageName", ConstantsUtil.packageName);
            obj.put("playerId", ConstantsUtil.playerId);
            obj.put("deviceId", ConstantsUtil.deviceId);
            obj.put("channel", ConstantsUtil.channel);
            obj.put("appVersion", ConstantsUtil.appVersion);
        } catch (Exception e) {
            loge(TAG, "reportedSecondVersion json error " + e);
            // A JSON error drops the event, and nothing is queued.
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    // The body is UTF-8 to match the charset declared in the Content-Type header.
                    byte[] body = obj.toString().getBytes("UTF-8");
                    conn = openConnection(context, url);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(body);
                    out.close();
                    // getResponseCode waits for the server's answer. The response body is never
                    // read, and the code is only logged.
                    int code = conn.getResponseCode();
                    logd(TAG, "reportedSecondVersion " + obj + " code=" + code);
                } catch (Exception e) {
                    loge(TAG, "reportedSecondVersion failed " + e);
                } finally {
                    if (conn != null) {
                        // The finally block disconnects on success and on failure alike.
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * 获取服务器广告配置
     */
    public void getSettingDataFromServer(final Activity activity, String channel, String platform,
                                         String appIdAndFeature, final getServerListener listener) {
        AdLocalUtils.getInstance().init(activity);
        // Local ad data is loaded before any network work, so it is in place even when the fetch
        // fails.
        AdLocalUtils.getInstance().initLocalAdData();
        final String url;
        try {
            // URLEncoder turns a space into '+', so a channel of "a b" is sent as "a+b". A null
            // value makes encode throw, which ends up as a failed fetch with no request made.
            url = ConstantsUtil.serverUrl + "/config"
                    + "?channel=" + encode(channel)
                    + "&platform=" + encode(platform)
                    + "&appIdAndFeature=" + encode(appIdAndFeature)
                    + "&packageName=" + encode(ConstantsUtil.packageName)
                    + "&playerId=" + encode(ConstantsUtil.playerId)
                    + "&deviceId=" + encode(ConstantsUtil.deviceId)
                    + "&appVersion=" + encode(ConstantsUtil.appVersion)
                    + "&isNewUser=" + encode(ConstantsUtil.isNewUser)
                    + "&ttAppId=" + encode(ConstantsUtil.TTAppID)
                    + "&appName=" + encode(ConstantsUtil.appName);
        } catch (Exception e) {
            loge(TAG, "getSettingDataFromServer url error " + e);
            postFailed(activity, listener);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    logd(TAG, "getSettingDataFromServer " + url);
                    conn = openConnection(activity, url);
                    int code = conn.getResponseCode();
                    // Any status but 200, such as 204 or 500, counts as a failure, even if the
                    // body would parse.
                    if (code != HttpURLConnection.HTTP_OK) {
                        loge(TAG, "getSettingDataFromServer code=" + code);
                        postFailed(activity, listener);
                        return;
                    }
                    StringBuilder sb = new StringBuilder();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                    String line;
                    // readLine drops line breaks. That is harmless for JSON, because breaks can
                    // only occur between tokens.
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    reader.close();
                    logd(TAG, "getSettingDataFromServer config=" + sb);
                    // A body that is not JSON, or that has no "ads" array, throws here and reaches
                    // the failure path.
                    JSONArray ads = new JSONObject(sb.toString()).getJSONArray("ads");
                    final ArrayList<JSONObject> rows = new ArrayList<>();
                    // All rows are checked before anything is stored, so one bad row fails the
                    // whole fetch and leaves the earlier configuration in place.
                    for (int i = 0; i < ads.length(); i++) {
                        JSONObject row = ads.getJSONObject(i);
                        // every field must be there, a missing one counts as bad data
                        row.getString("location");
                        row.getString("adId");
                        row.getInt("weight");
                        row.getString("adSource");
                        row.getString("serverAdId");
                        row.getInt("switchTime");
                        rows.add(row);
                    }
                    // Clearing, refilling and saving run together as one UI-thread task, so
                    // UI-thread code never sees a half-filled map.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // the answer is the whole configuration: it replaces what an earlier fetch put
                            AdServerLocalUtils.mapServerLocalAd.clear();
                            for (JSONObject row : rows) {
                                // The map key is the location followed by the user type. For
                                // example, location "top" with user type "B" gives "topB". The opt
                                // getters cannot miss, because every field was checked above.
                                AdServerLocalUtils.getInstance().setDataToMapServer(ConstantsUtil.aduserTypeStr,
                                        row.optString("location") + ConstantsUtil.aduserTypeStr,
                                        row.optString("adId"), row.optInt("weight"), row.optString("adSource"),
                                        row.optString("serverAdId"), row.optInt("switchTime"));
                            }
                            // The data is saved only after every row is in the map, so what is
                            // stored is always a complete configuration.
                            AdServerLocalUtils.getInstance().saveDataToLocal();
                            listener.getServerSuccess();
                        }
                    });
                } catch (Exception e) {
                    loge(TAG, "getSettingDataFromServer failed " + e);
                    // This catches errors in the request, the reading and the parsing. Work that
                    // has already been posted to the UI thread is not covered.
                    postFailed(activity, listener);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Failure is delivered on the UI thread, like success, so listener code runs on one thread
     * either way.
     */
    private static void postFailed(Activity activity, final getServerListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.getServerFailed();
            }
        });
    }

    /**
     * Encoding with UTF-8 cannot fail for lack of the charset. A null value still throws.
     */
    private static String encode(String value) throws Exception {
        return URLEncoder.encode(value, "UTF-8");
    }

    /**
     * Opens an http or https connection; https trusts the certificates in raw/weldator.
     */
    private static HttpURLConnection openConnection(Context context, String url) throws Exception {
        // The cast holds for http and https URLs. Any other scheme throws here, and the callers'
        // catch blocks handle it.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (conn instanceof HttpsURLConnection) {
            ((HttpsURLConnection) conn).setSSLSocketFactory(
                    SSLCustomSocketFactory.getSocketFactory(context).getSocketFactory());
        }
        // These timeouts apply to each request. Because there is a single executor thread, one
        // stalled request delays every request queued after it by up to about 10 s per phase.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        return conn;
    }
}
