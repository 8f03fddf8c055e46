package cn.sharesdk.framework.authorize;

import android.os.Bundle;

/**
 * Stand-in for ShareSDK's internal authorization listener (obfuscated name "e"): told the
 * values of a finished authorization, or its error.
 */
public interface e {
    void onComplete(Bundle values);

    void onError(Throwable t);
}
