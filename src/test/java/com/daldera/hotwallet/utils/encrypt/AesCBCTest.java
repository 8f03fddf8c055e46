/*
 * Decrypts AesCBC.encrypt's Base64 output with the JDK's own AES/CBC/PKCS5Padding cipher, checking
 * the app's format against an independent implementation.
 */
package com.daldera.hotwallet.utils.encrypt;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class AesCBCTest {

    @Test
    public void bodyDecryptsWithTheSettingAsKeyAndIv() throws Exception {
        String body = "{\"phoneId\":\"abc\",\"platform\":0}";
        String encrypted = AesCBC.encrypt(body);
        // Needs DALDERA_AES_KEY in the environment, otherwise getenv returns null; its UTF-8 bytes
        // also serve as the IV, which AES/CBC requires to be 16 bytes.
        byte[] key = System.getenv("DALDERA_AES_KEY").getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        assertEquals(body, new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8));
    }
}
