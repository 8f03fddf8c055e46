/*
 * Reads telephony state through the application context: whether the device has a phone radio and
 * whether the SIM is ready.
 */
package com.daldera.hotwallet.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneUtils {

    public static boolean isPhone() {
        TelephonyManager tm = (TelephonyManager) AppManager.appContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    public static boolean isSimCardReady() {
        TelephonyManager tm = (TelephonyManager) AppManager.appContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Any other SIM state, such as absent, locked or unknown, reports false.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
