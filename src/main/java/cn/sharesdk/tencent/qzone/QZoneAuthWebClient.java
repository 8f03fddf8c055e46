/*
 * WebView client for the QZone sign-in page that watches each navigation for the redirect address.
 * When that address appears, it hides and stops the view and finishes the activity. A background
 * thread then parses the URL's fragment parameters into a map and exchanges the access token for
 * an openid through QZoneHelper. It reports a Bundle of token data, or an error, to the listener.
 */
package cn.sharesdk.tencent.qzone;

import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import cn.sharesdk.framework.authorize.e;

import java.net.URLDecoder;
import java.util.HashMap;

public class QZoneAuthWebClient extends cn.sharesdk.framework.authorize.b {

	public QZoneAuthWebClient(e listener) {
		super(listener);
	}

	private void handleAuthResult(HashMap<String, String> resultMap) {
		String token = resultMap.get("access_token");
		String expires_in = resultMap.get("expires_in");
		String error = resultMap.get("error");
		String errorDescription = resultMap.get("error_description");
		String pf = resultMap.get("pf");
		String pfKey = resultMap.get("pfkey");
		String payToken = resultMap.get("pay_token");
		// A token takes priority over an error field; when the token is present, the error and
		// error_description values are ignored.
		if (!TextUtils.isEmpty(token)) {
			try {
				QZoneHelper helper = QZoneHelper.getInstance(activity.a().getPlatform());
				// 通过access_token获取openid
				HashMap<String, Object> uidMap = helper.requestOpenId(token);
				if (uidMap == null || uidMap.size() <= 0) {
					if (listener != null) {
						listener.onError(new Throwable());
					}
				} else {
					if (!uidMap.containsKey("openid")) {
						if (listener != null) {
							listener.onError(new Throwable());
						}
					} else {
						final Bundle b = new Bundle();
						b.putString("access_token", token);
						b.putString("open_id", String.valueOf(uidMap.get("openid")));
						b.putString("expires_in", expires_in);
						b.putString("pf", pf);
						b.putString("pfkey", pfKey);
						b.putString("pay_token", payToken);
						if (null != listener) {
							listener.onComplete(b);
						}
					}
				}
			} catch (Throwable t) {
				if (listener != null) {
					listener.onError(t);
				}
			}
		} else if (!TextUtils.isEmpty(error)) {
			// For example, error=100 with description "bad code" becomes the message "bad code
			// (100)".
			String sb = errorDescription + " (" + error + ")";
			if (listener != null) {
				listener.onError(new Throwable(sb));
			}
		} else {
			listener.onError(new Throwable());
		}
	}

	@Override
	protected void onComplete(String url) {
		// 回调地址的参数位于#之后
		if (url.startsWith(redirectUri)) {
			// Without a '#', indexOf gives -1, so start is 0 and the whole URL is parsed as
			// parameters.
			int start = url.indexOf("#") + 1;
			url = url.substring(start);
		}
		String[] blockArr = url.split("&");
		HashMap<String, String> resultMap = new HashMap<String, String>();
		for (String block : blockArr) {
			// Only the text before the second '=' is kept, so "a=b=c" stores key "a" with value
			// "b"; a block with no '=' maps its key to an empty string.
			String[] keyValues = block.split("=");
			if (keyValues.length < 2) {
				resultMap.put(URLDecoder.decode(keyValues[0]), "");
			} else {
				resultMap.put(URLDecoder.decode(keyValues[0]), URLDecoder.decode(
						keyValues[1] == null ? "" : keyValues[1]));
			}
		}
		handleAuthResult(resultMap);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Any certificate problem aborts the load instead of proceeding.
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, final String url) {
		if (url.startsWith(redirectUri)) {
			view.setVisibility(View.INVISIBLE);
			view.stopLoading();
			activity.finish();

			// onComplete makes the blocking openid request, so it runs here. Any throwable it
			// raises is logged rather than allowed to crash the thread.
			new Thread() {
				@Override
				public void run() {
					try {
						onComplete(url);
					} catch (Throwable t) {
						cn.sharesdk.framework.utils.e.b().d(t);
					}
				}
			}.start();
			return true;
		}
		// Every other URL is loaded in the same view, and returning true stops the system from
		// opening it elsewhere.
		view.loadUrl(url);
		return true;
	}
}
