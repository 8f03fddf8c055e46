/*
 * Encrypts and decrypts QR code text with AES in CBC mode. Both directions build their Cipher
 * through cipher(), which derives the key from SHA-256 of the key string. encrypt puts a fresh
 * random IV in front of the ciphertext, and mdecrypt takes the first 16 bytes back off as the IV.
 * mdecrypt never throws on bad input; it returns the text unchanged, so plain text passes through
 * as is.
 */
package com.daldera.hotwallet.utils.encrypt;

import com.daldera.hotwallet.base.BaseApplicationLike;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Text of the QR codes exchanged with the cold wallet: AES-128-CBC (PKCS#5) under the first 16
 * bytes of SHA-256(key), a random IV in front of the ciphertext, all as Base64.
 */
public class AesUtil {

    public static String encrypt(String key, String plain) {
        try {
            byte[] iv = new byte[16];
            // A new random IV per call makes each output differ, even for the same key and text.
            new SecureRandom().nextBytes(iv);
            byte[] body = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // Layout is 16 IV bytes, then the ciphertext. Example: a 5-byte text pads to one
            // 16-byte block, giving 32 bytes and 44 Base64 characters.
            byte[] out = Arrays.copyOf(iv, iv.length + body.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Decrypts with BaseApplicationLike.daldera_no1, the key the QR codes are encrypted with. Text
     * that is not such ciphertext comes back unchanged.
     */
    public static String mdecrypt(String text) {
        try {
            // Text that is not Base64 throws IllegalArgumentException and comes back unchanged.
            byte[] in = Base64.getDecoder().decode(text.trim());
            // Needs at least the IV plus one block, in whole 16-byte blocks; any other length
            // cannot be this format.
            if (in.length < 32 || in.length % 16 != 0) return text;
            // Decryption with a wrong key normally fails the padding check and falls through to
            // the catch, returning the input.
            byte[] plain = cipher(Cipher.DECRYPT_MODE, BaseApplicationLike.daldera_no1, Arrays.copyOf(in, 16))
                    .doFinal(in, 16, in.length - 16);
            // newDecoder reports malformed bytes instead of replacing them, so a result that is
            // not valid UTF-8 also makes the method return the input.
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(plain)).toString();
        } catch (IllegalArgumentException | GeneralSecurityException | CharacterCodingException e) {
            return text;
        }
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws GeneralSecurityException {
        // Only the first 16 of the 32 digest bytes are used, giving an AES-128 key from a key
        // string of any length.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(hash, 0, 16, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
