/*
 * Prepares a FingerprintManagerCompat.CryptoObject wrapping an AES/CBC/PKCS7 cipher whose key
 * lives in the Android KeyStore and is usable only after user authentication. The constructor
 * obtains the keystore, key generator and cipher, wraps the cipher only if all three were
 * obtained, and then starts a background thread. That thread generates the key under a fixed alias
 * and initialises the cipher for encryption, nulling the CryptoObject on any failure. It then
 * posts message 1 to a Handler, which passes the CryptoObject, or null, to the listener on the
 * Handler's thread.
 */
package com.daldera.hotwallet.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.util.Log;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class CryptoObjectHelper {
    private static final String TAG = "CryptoObjectCreatorHelper";

    private static final String KEY_STORE_NAME = "AndroidKeyStore";

    private static final String KEY_NAME = "fingerprint_key";

    private static final String THREAD_NAME = "FingerprintLogic:InitThread";

    private KeyStore mKeyStore;

    private Cipher mCipher;

    private KeyGenerator mKeyGenerator;

    private FingerprintManagerCompat.CryptoObject mCryptoObject;

    /**
     * The no-arg Handler binds to the Looper of the thread that constructs this helper, so
     * construction must happen on a thread with a Looper, normally the main thread; the listener
     * callback runs there too.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 && mCreateListener != null) {
                mCreateListener.onDataPrepared(mCryptoObject);
            }
        }
    };

    public interface ICryptoObjectCreateListener {
        void onDataPrepared(FingerprintManagerCompat.CryptoObject cryptoObject);
    }

    private ICryptoObjectCreateListener mCreateListener;

    /**
     * The listener is stored before prepareData starts the thread, so the Handler can find it when
     * the message arrives. The CryptoObject wraps mCipher before the thread initialises it, and
     * that later initialisation is what makes the wrapped cipher usable.
     */
    public CryptoObjectHelper(ICryptoObjectCreateListener iCryptoObjectCreateListener) {
        this.mKeyStore = providesKeystore();
        this.mKeyGenerator = providesKeyGenerator();
        this.mCipher = providesCipher();
        this.mCreateListener = iCryptoObjectCreateListener;
        if (mKeyStore != null && mKeyGenerator != null && mCipher != null) {
            mCryptoObject = new FingerprintManagerCompat.CryptoObject(mCipher);
        }
        prepareData();
    }

    /**
     * Catching Throwable turns any missing provider or class into null, which stops the
     * CryptoObject from being created.
     */
    private KeyStore providesKeystore() {
        try {
            return KeyStore.getInstance("AndroidKeyStore");
        } catch (Throwable exception) {
            return null;
        }
    }

    /**
     * The transformation must match the block mode and padding given in createKey's key spec, or
     * cipher initialisation fails.
     */
    private Cipher providesCipher() {
        try {
            String str = KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7;
            return Cipher.getInstance(str);
        } catch (Throwable exception) {
            return null;
        }
    }

    private KeyGenerator providesKeyGenerator() {
        try {
            return KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (Throwable exception) {
            return null;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void createKey() {
        try {
            // An AndroidKeyStore instance must be loaded with a null parameter before use.
            mKeyStore.load(null);

            // Set the alias of the entry in Android KeyStore where the key will appear
            // and the constrains (purposes) in the constructor of the Builder
            int purposeCipher = KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT;
            // Because authentication is required, the key can only be used after the user
            // authenticates, and that is what the fingerprint CryptoObject is for.
            mKeyGenerator.init(
                    new KeyGenParameterSpec.Builder(KEY_NAME, purposeCipher)
                            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                            .setUserAuthenticationRequired(true)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                            .build());
            mKeyGenerator.generateKey();

        } catch (NoSuchAlgorithmException
                | InvalidAlgorithmParameterException
                | CertificateException
                | IOException exc) {
            Log.d(TAG, " Failed to createKey, e:" + Log.getStackTraceString(exc));
            // The wrapped RuntimeException is caught by the thread in prepareData, which then
            // drops the CryptoObject.
            throw new RuntimeException(exc);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean initCipher() {
        try {
            mKeyStore.load(null);
            // Reads whatever key createKey just stored under the same alias; Android KeyStore keys
            // take no password, so null is passed.
            SecretKey key = (SecretKey) mKeyStore.getKey(
                    KEY_NAME, null);
            mCipher.init(
                    Cipher.ENCRYPT_MODE,
                    key);
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            Log.d(TAG, "KeyPermanentlyInvalidatedException Failed to initCipher, e:" + Log.getStackTraceString(e));
            return false;
        } catch (KeyStoreException
                | CertificateException
                | UnrecoverableKeyException
                | IOException
                | NoSuchAlgorithmException
                | InvalidKeyException e) {
            Log.d(TAG, " Failed to initCipher, e :" + Log.getStackTraceString(e));
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    private void prepareData() {
        Thread t = new Thread(THREAD_NAME) {
            @Override
            public void run() {
                try {
                    // The key must be generated before initCipher looks it up by alias.
                    if (mCryptoObject != null) {
                        createKey();
                        boolean result = initCipher();
                        if (!result) {
                            Log.d(TAG, "Failed to init Cipher." );
                            mCryptoObject = null;
                        }
                    }
                } catch (Exception e) {
                    Log.d(TAG, " Failed to init Cipher, e:" + Log.getStackTraceString(e));
                    mCryptoObject = null;
                }
                // Sent on every path, so the listener is called once per construction, with null
                // when preparation failed.
                mHandler.sendEmptyMessage(1);
            }
        };
        t.start();
    }

    public void onDestroy() {
        mCipher = null;
        mCryptoObject = null;
        mCipher = null;
        mKeyStore = null;
    }
}
