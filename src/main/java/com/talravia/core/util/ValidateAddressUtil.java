/*
 * Treats a string as a valid Ripple address exactly when the codec decodes it without throwing any
 * exception.
 */
package com.talravia.core.util;

import com.daldera.hotwallet.RippleAddressCodec;

public class ValidateAddressUtil {

    public static boolean validateRippleAddress(String address) {
        try {
            RippleAddressCodec.decode(address);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


}
