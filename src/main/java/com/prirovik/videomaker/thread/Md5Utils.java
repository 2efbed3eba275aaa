/*
 * Computes MD5 digests and writes them as uppercase hexadecimal, two characters per byte, so a
 * string's hash is always 32 characters long.
 */
package com.prirovik.videomaker.thread;

import java.security.MessageDigest;

public class Md5Utils {
    public static String md5(String str) {
        // getBytes uses the platform default charset, so non-ASCII text can hash differently on
        // devices with different charsets.
        return md5Hex(str.getBytes());
    }

    private static String md5Hex(byte[] bytes) {
        return toHex(md5Digest(bytes));
    }

    public static byte[] md5Digest(byte[] bytes) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            return md.digest();
        } catch (Exception e) {
            // A failed MD5 lookup or digest becomes an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    public static String toHex(byte[] bytes) {
        char[] hexDigits = {
                '0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

        char[] chars = new char[bytes.length * 2];
        int k = 0;
        for (byte b : bytes) {
            // The byte is sign-extended to int before the shift, and the mask keeps only the high
            // nibble. For 0xAB (-85): 0xFFFFFFAB shifts to 0x0FFFFFFA, which masks to 0xA, giving
            // 'A'.
            chars[k++] = hexDigits[b >>> 4 & 0xf];
            chars[k++] = hexDigits[b & 0xf];
        }
        return new String(chars);
    }
}
