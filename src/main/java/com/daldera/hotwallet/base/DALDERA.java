/*
 * Loads the daldera-lib native library on first use of the class and exposes its native string
 * results through static getters.
 */
package com.daldera.hotwallet.base;

public class DALDERA {
    /*加载native库*/
    static {
        System.loadLibrary("daldera-lib");
    }


    public static native String daldera();

    public static native String aes();

    public static String getDalderaKey(){
        return daldera();
    }

    public static String getAesKey(){
        return aes();
    }

    public static String getAesIv(){
        return aes();
    }
}
