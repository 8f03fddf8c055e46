/*
 * Fetches a JSON version descriptor with an OkHttp background call, then posts the body to the
 * main thread, where it is parsed and compared with the installed versionName. A newer offered
 * version shows a dialog whose positive button opens the download URL; otherwise a toast appears,
 * but only for user-started checks. release can clear the activity at any time, and every
 * main-thread step checks it first, so a response that arrives after the screen is gone does
 * nothing.
 */
package com.daldera.hotwallet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Asks the vendor server for the current app version ({"version", "downloadUrl"}) and, when it
 * is newer than the installed one, offers to open the download page. A check the user started
 * also says when the app is up to date.
 */
public class UpdateChecker {
    /**
     * Static, so every check from every instance reuses one client.
     */
    private static final OkHttpClient http = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final boolean userInitiated;
    private Activity activity;
    private AlertDialog dialog;

    public UpdateChecker(Activity activity, boolean userInitiated) {
        this.activity = activity;
        this.userInitiated = userInitiated;
    }

    public void checkUpdate() {
        Request request = new Request.Builder().url(ApiUrls.appVersionUrl).build();
        http.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String body = response.body().string();
                // enqueue callbacks run off the main thread. The body is read here, and the view
                // work is posted to the main looper because views may only be touched there.
                main.post(() -> onVersion(body));
            }
        });
    }

    private void onVersion(String body) {
        // release may have run while the request was in flight.
        if (activity == null) return;
        String version;
        String url;
        try {
            JSONObject json = new JSONObject(body);
            version = json.getString("version");
            // A missing downloadUrl falls back to ApiUrls.appDownloadUrl. A missing version or
            // malformed JSON throws and ends the check without any message.
            url = json.optString("downloadUrl", ApiUrls.appDownloadUrl);
        } catch (JSONException e) {
            return;
        }
        if (isNewer(version, installedVersion())) {
            dialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.update_title)
                    .setMessage(activity.getString(R.string.update_message, version))
                    .setPositiveButton(R.string.update_download, (d, which) -> {
                        if (activity != null) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    })
                    .setNegativeButton(R.string.update_later, null)
                    .show();
        } else if (userInitiated) {
            Toast.makeText(activity, R.string.update_latest, Toast.LENGTH_SHORT).show();
        }
    }

    private String installedVersion() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Compares dotted version numbers part by part: "1.10" is newer than "1.9". */
    static boolean isNewer(String offered, String installed) {
        // When the installed version is unknown, no update is offered.
        if (installed == null) return false;
        String[] a = offered.trim().split("\\.");
        String[] b = installed.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // Missing parts count as zero, so "1.2" and "1.2.0" compare equal and the method
            // returns false.
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) return x > y;
        }
        return false;
    }

    private static int parse(String part) {
        try {
            // Cuts the part at its first non-digit. For example, "3beta" gives 3, while "rc1"
            // becomes empty text, which fails parsing and counts as 0.
            return Integer.parseInt(part.replaceAll("\\D.*", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Call when the activity goes away. It dismisses a shown dialog and clears the activity, so
     * later responses stop at the null check in onVersion.
     */
    public void release() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
        activity = null;
    }
}
