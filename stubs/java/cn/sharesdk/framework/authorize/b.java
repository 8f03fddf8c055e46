package cn.sharesdk.framework.authorize;

import android.app.Activity;
import android.webkit.WebViewClient;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's internal authorization WebViewClient (obfuscated name "b"), the base of
 * a platform's login page client: it holds the page's activity, the listener told the outcome,
 * and the redirect address that ends the login. A subclass reads the result from that address in
 * onComplete(String).
 */
public abstract class b extends WebViewClient {
    protected AuthorizePage activity;
    protected e listener;
    protected String redirectUri;

    public b(e listener) {
        this.listener = listener;
    }

    protected abstract void onComplete(String url);

    /** The activity that shows the login page; a() gives the request it serves. */
    public static class AuthorizePage extends Activity {
        private AuthorizeRequest request;

        public AuthorizeRequest a() {
            return request;
        }
    }

    /** One authorization request, for one platform. */
    public static class AuthorizeRequest {
        private Platform platform;

        public Platform getPlatform() {
            return platform;
        }
    }
}
