/*
 * Turns strings into Base64 AES/CBC ciphertext and back, using a key and IV both derived from the
 * SHA-256 hex digest of one fixed seed. encryptData and decryptData each get the key and IV pair
 * from getSha256Hash, convert both to UTF-8 bytes, and pass them to the matching AES helper. Any
 * failure inside the helpers yields null, and the public methods then return their input string
 * unchanged.
 */
package com.dalrito.mylibrary;

import android.util.Base64;

import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ApiEncrypt {

    public static String encryptData(String oriData) {
        String output = oriData;
        String[] hash = getSha256Hash();
        if (hash != null && hash.length == 2) {
            String encryptKey = hash[0];
            String iv = hash[1];

            try {
                // Each 16-character hex string becomes 16 UTF-8 bytes, so AES runs with a 128-bit
                // key and a full one-block IV.
                byte[] rfc = encryptAes(iv.getBytes("UTF-8"), encryptKey.getBytes("UTF-8"), oriData.getBytes("UTF-8"));
                if (rfc != null) {
                    // Base64.DEFAULT wraps long output with newlines, and decryptData decodes with
                    // the same flag.
                    output = Base64.encodeToString(rfc, Base64.DEFAULT);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return output;
    }

    public static String decryptData(String oriData) {
        String output = oriData;
        // Decoding happens before the key is derived, and only the encoding exception is caught,
        // so text that is not valid Base64 throws out of this method.
        byte[] decode_data = Base64.decode(oriData, Base64.DEFAULT);
        String[] hash = getSha256Hash();
        if (hash != null && hash.length == 2) {
            String encryptKey = hash[0];
            String iv = hash[1];

            try {
                byte[] res = decryptAes(iv.getBytes("UTF-8"), encryptKey.getBytes("UTF-8"), decode_data);
                if (res != null) {
                    // A wrong key or corrupted ciphertext makes decryptAes return null, so the
                    // original Base64 text is returned as-is.
                    output = new String(res,"UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        return output;
    }

    // Key and IV are the first and second 16 hex chars of the SHA-256 of the seed
    @Nullable
    private static String[] getSha256Hash() {
        String hash = encryptSha256("PLACEHOLDER_KEY_SEED");

        // A SHA-256 hex string is always 64 characters, so this check fails only when the digest
        // itself could not be computed.
        if (hash != null && hash.length() >= 32) {
            String encryptKey = hash.substring(0, 16);
            String iv = hash.substring(16, 32);
            return new String[]{encryptKey, iv};
        }
        return null;
    }

    @Nullable
    private static String encryptSha256(String orig) {
        MessageDigest digest;
        byte[] res = null;
        try {
            digest = MessageDigest.getInstance("SHA-256");
            digest.reset();
            byte[] bytes = orig.getBytes();
            digest.update(bytes);
            res = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // The width works out to 64, giving the format "%064x", which keeps leading zeros. For
        // example, a digest whose first byte is 0x0a prints as "0a…" rather than "a…", so the
        // substring offsets stay aligned. The signum argument of 1 keeps the BigInteger
        // non-negative.
        return res == null ? null : String.format("%0" + (res.length * 2) + "x", new BigInteger(1, res));
    }

    @Nullable
    private static byte[] encryptAes(byte[] iv, byte[] bytes, byte[] enData) {
        byte[] rfc = null;
        try {
            SecretKeySpec mSecretKeySpec = new SecretKeySpec(bytes, "AES");
            // PKCS7 padding always adds bytes: a 5-byte plaintext becomes 16 bytes of ciphertext,
            // and a 16-byte plaintext becomes 32.
            Cipher mCipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            mCipher.init(Cipher.ENCRYPT_MODE, mSecretKeySpec, new IvParameterSpec(iv));
            rfc = mCipher.doFinal(enData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rfc;
    }

    @Nullable
    private static byte[] decryptAes(byte[] iv, byte[] bytes, byte[] deData) {
        byte[] rfc = null;
        try {
            SecretKeySpec mSecretKeySpec = new SecretKeySpec(bytes, "AES");
            Cipher mCipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            mCipher.init(Cipher.DECRYPT_MODE, mSecretKeySpec, new IvParameterSpec(iv));
            // A mismatched key or IV usually surfaces here as a padding exception, which the catch
            // turns into a null result.
            rfc = mCipher.doFinal(deData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rfc;
    }
}
