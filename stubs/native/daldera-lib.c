/*
 * Stand-in for the native library daldera-lib (com.daldera.hotwallet.base.DALDERA).
 * The real library holds the maker's keys; this one holds none. It returns the values of two
 * settings (environment variables), or "" where one is not set:
 *   DALDERA_KEY      daldera(): the key of the QR codes shown to and scanned from the cold wallet
 *   DALDERA_AES_KEY  aes():     AES-128 key and IV of the encrypted HTTP bodies (16 characters)
 */
#include <jni.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *name) {
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value ? value : "");
}

JNIEXPORT jstring JNICALL Java_com_daldera_hotwallet_base_DALDERA_daldera(JNIEnv *env, jclass cls) {
    return setting(env, "DALDERA_KEY");
}

JNIEXPORT jstring JNICALL Java_com_daldera_hotwallet_base_DALDERA_aes(JNIEnv *env, jclass cls) {
    return setting(env, "DALDERA_AES_KEY");
}
