/*
 * Activity that receives the callback URL from QQ after a share to QQ or QZone. It converts the
 * URL's query into a Bundle and maps its result field to a complete, error or cancel call on the
 * static listener. It then brings MobUIShell back to the front. setSchemePrefix and setListener
 * must be called before the callback arrives, because both values are read from static fields.
 */
package cn.sharesdk.tencent.qzone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.utils.e;

import com.mob.tools.MobUIShell;
import com.mob.tools.utils.Hashon;
import com.mob.tools.utils.ResHelper;

import java.util.HashMap;

/**
 * 接收QQ/QZone分享结果并回调给监听器的Activity，<br>
 * 只处理scheme以setSchemePrefix所设前缀开头的请求
 */
public class ReceiveActivity extends Activity {
    private static String schemePrefix;
    private static PlatformActionListener listener;

    public static void setListener(PlatformActionListener listener) {
        ReceiveActivity.listener = listener;
    }

    public static void setSchemePrefix(String schemePrefix) {
        ReceiveActivity.schemePrefix = schemePrefix;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            Intent intent = getIntent();
            String scheme = intent.getScheme();
            // If setSchemePrefix was never called, startsWith(null) throws NullPointerException,
            // and the catch block reports it as a share error.
            if (scheme != null && scheme.startsWith(schemePrefix)) {
                // finish only marks the activity to close, so the code below still runs.
                finish();

                Bundle bundle = ResHelper.urlToBundle(intent.getDataString());
                // A missing key becomes the string "null". A missing result therefore falls
                // through to onCancel, and a missing action triggers no callback at all.
                String result = String.valueOf(bundle.get("result"));
                String action = String.valueOf(bundle.get("action"));
                if ("shareToQQ".equals(action) || "shareToQzone".equals(action)) {
                    if ("complete".equals(result)) {
                        if (listener != null) {
                            String response = String.valueOf(bundle.get("response"));
                            // The response field is parsed as JSON into the result map; the
                            // platform argument is passed as null.
                            HashMap<String, Object> res = new Hashon().fromJson(response);
                            listener.onComplete(null, Platform.ACTION_SHARE, res);
                        }
                    } else if ("error".equals(result)) {
                        if (listener != null) {
                            Throwable t = new Throwable(String.valueOf(bundle.get("response")));
                            listener.onError(null, Platform.ACTION_SHARE, t);
                        }
                    } else {
                        if (listener != null) {
                            listener.onCancel(null, Platform.ACTION_SHARE);
                        }
                    }
                }

                // CLEAR_TOP returns to an existing MobUIShell instance and removes any activities
                // above it.
                Intent it = new Intent(Intent.ACTION_VIEW);
                it.setClass(this, MobUIShell.class);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
            }
        } catch (Throwable t) {
            e.b().d(t);
            if (listener != null) {
                listener.onError(null, Platform.ACTION_SHARE, t);
            }
        }
    }

}
