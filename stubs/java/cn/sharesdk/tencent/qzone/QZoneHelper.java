package cn.sharesdk.tencent.qzone;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's QZoneHelper, which asks QQ's servers for the openid of an access token.
 * QQ's servers cannot be reached here, so no openid is found (null), which the login page
 * reports as an error.
 */
public class QZoneHelper {
    private static QZoneHelper instance;

    public static synchronized QZoneHelper getInstance(Platform platform) {
        if (instance == null) {
            instance = new QZoneHelper();
        }
        return instance;
    }

    public HashMap<String, Object> requestOpenId(String accessToken) {
        return null;
    }
}
