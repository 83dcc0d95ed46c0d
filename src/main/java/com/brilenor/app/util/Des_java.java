package com.brilenor.app.util;

import javax.crypto.Cipher;

/**
 * Byte-level DES (same scheme as DesUtil: DES/CBC/PKCS5Padding, IV = the first 8 key bytes).
 */
public class Des_java {

    public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
        return DesUtil.cipher(Cipher.ENCRYPT_MODE, key).doFinal(data);
    }
}
