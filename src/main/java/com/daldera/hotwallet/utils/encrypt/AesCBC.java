/*
 * Encrypts a request body string under the configured AES key and returns Base64 text. Each call
 * reads the key from DALDERA.getAesKey, so the setting must be present before the first request.
 * Failures while setting up the key come out as IllegalStateException with the cause attached.
 */
package com.daldera.hotwallet.utils.encrypt;

import com.daldera.hotwallet.base.DALDERA;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypted HTTP bodies: AES-128-CBC with PKCS#5 padding, key and IV both DALDERA.getAesKey()
 * (16 characters), Base64 text.
 */
public class AesCBC {

    public static String encrypt(String plain) {
        try {
            // The key is the UTF-8 bytes of the setting; AES-128 needs exactly 16 bytes, so
            // multibyte characters change the length and make init fail.
            byte[] key = DALDERA.getAesKey().getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalStateException("AES key setting (16 characters) is missing or invalid", e);
        }
    }
}
