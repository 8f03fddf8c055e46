package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * Stand-in for ShareSDK's OnekeyShare (its share panel). With a platform chosen, show() shares
 * the image straight to that platform, as the panel does.
 */
public class OnekeyShare {
    private String imagePath;
    private String platform;

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void show(Context context) {
        // Without a platform this stub shows nothing; OnekeyShare then opens its share panel.
        if (platform == null) {
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_IMAGE);
        params.setImagePath(imagePath);
        ShareSDK.getPlatform(platform).share(params);
    }
}
