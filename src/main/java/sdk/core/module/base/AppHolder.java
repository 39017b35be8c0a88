package sdk.core.module.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import click.ClickGuard;
import click.ClickInterceptor;

/**
 * Shared state of the task cards: the application context, the threads, and the calls to the
 * task server (host: system property ddfun.api, read once, default https://api.ddfun.example).
 */
public class AppHolder {
    public static final String API = System.getProperty("ddfun.api", "https://api.ddfun.example");
    public static Context appContext;
    public static Object threads = new AppThreads();

    /** A list of what the task pays on each day, with the total. */
    public static void showRewardsDetail(Activity activity, String totalReward, List<String> timeline) {
        StringBuilder message = new StringBuilder();
        if (timeline != null) {
            for (String line : timeline) {
                message.append(line).append('\n');
            }
        }
        message.append(totalReward == null ? "" : totalReward);
        new AlertDialog.Builder(activity).setMessage(message.toString())
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Clicks on the view go to the interceptor first, which may swallow them; the rest reach the
     * listener the view had (read from the view's listener info).
     */
    public static void guardClicks(View view, ClickInterceptor interceptor) {
        View.OnClickListener current = null;
        try {
            java.lang.reflect.Field infoField = View.class.getDeclaredField("mListenerInfo");
            infoField.setAccessible(true);
            Object info = infoField.get(view);
            if (info != null) {
                java.lang.reflect.Field listenerField = info.getClass().getDeclaredField("mOnClickListener");
                listenerField.setAccessible(true);
                current = (View.OnClickListener) listenerField.get(info);
            }
        } catch (Exception e) {
            current = null;
        }
        if (current == null) {
            return;
        }
        ClickGuard guard = new ClickGuard(current);
        guard.interceptor = interceptor;
        view.setOnClickListener(guard);
    }

    /**
     * Claims the task on the server (POST /task/claim, id). The bundle has the server's
     * "ISSUCCESS" code ("200" claimed) and "MSG"; a failed call gives "-1" and the error.
     */
    public static Bundle claimTask(String id) {
        Bundle result = new Bundle();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(API + "/task/claim").openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.getOutputStream().write(("id=" + URLEncoder.encode(id == null ? "" : id, "UTF-8")).getBytes("UTF-8"));
            InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while (in != null && (n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(bytes.toString("UTF-8"));
            result.putString("ISSUCCESS", json.optString("ISSUCCESS"));
            result.putString("MSG", json.optString("MSG"));
        } catch (Exception e) {
            result.putString("ISSUCCESS", "-1");
            result.putString("MSG", e.getMessage());
        }
        return result;
    }
}
