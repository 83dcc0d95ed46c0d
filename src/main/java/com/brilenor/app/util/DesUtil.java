/*
 * Encrypts and decrypts text with one shared cipher setup, which Des_java also reuses for raw
 * bytes. encrypt and decrypt differ only in the mode passed to cipher and in how they convert
 * between UTF-8 text, bytes and Base64.
 */
package com.brilenor.app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES/CBC/PKCS5Padding text cipher: key = first 8 bytes of the key text, IV = the same bytes,
 * UTF-8 plain text, Base64 (NO_WRAP) cipher text.
 */
public class DesUtil {

    public static String encrypt(String data, String key) throws Exception {
        // A new Cipher is built on every call, so calls share no cipher state.
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key.getBytes(StandardCharsets.UTF_8)).doFinal(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String data, String key) throws Exception {
        // The input is trimmed and then decoded with DEFAULT, which also accepts line breaks. A
        // wrong key or damaged data makes doFinal throw.
        byte[] out = cipher(Cipher.DECRYPT_MODE, key.getBytes(StandardCharsets.UTF_8)).doFinal(Base64.decode(data.trim(), Base64.DEFAULT));
        return new String(out, StandardCharsets.UTF_8);
    }

    static Cipher cipher(int mode, byte[] key) throws Exception {
        // A key shorter than 8 bytes is padded with zero bytes, and a longer one is cut; a 12-byte
        // key uses only its first 8.
        byte[] keyBytes = Arrays.copyOf(key, 8);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)),
                new IvParameterSpec(keyBytes));
        return cipher;
    }
}
