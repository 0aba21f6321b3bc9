/*
 * Encrypts strings with XXTEA and renders the ciphertext as lowercase hex. encryptToHex encodes
 * data and key as UTF-8, encrypt packs the data little-endian into ints with its byte length
 * appended, xxteaEncrypt scrambles that array in place, and toBytes and toHexChars turn the result
 * back into text.
 */
package com.cn21.android.news.util;

import java.io.UnsupportedEncodingException;

public final class XxteaCodec {

    public static String secretKey = "YOUR_XXTEA_KEY";

    /**
     * 对数据进行加密，并将加密结果转为16进制字符串
     */
    public static String encryptToHex(String data, String key) {
        // Java always supports UTF-8, so the catch is not expected; if reached, the zero-length
        // array yields no hex characters.
        byte[] bytes = new byte[0];
        try {
            bytes = encrypt(data.getBytes("UTF-8"), key.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new String(toHexChars(bytes));
    }

    /**
     * 加密数据
     */
    public static byte[] encrypt(final byte[] data, final byte[] key) {
        if (data.length == 0) {
            return data;
        }
        // Output is the data length rounded up to four bytes plus four for the appended length: 5
        // input bytes give 3 ints, 12 bytes, 24 hex characters.
        return toBytes(xxteaEncrypt(toIntArray(data, true), toIntArray(key, false)), false);
    }

    /**
     * int数组转byte数组
     */
    private static byte[] toBytes(final int[] data, boolean includeLength) {
        int n = data.length << 2;
        if (includeLength) {
            // With includeLength, the last int is taken as the real byte count; a count beyond the
            // array's capacity returns null.
            int m = data[data.length - 1];
            if (m > n) {
                return null;
            } else {
                n = m;
            }
        }
        byte[] result = new byte[n];
        for (int i = 0; i < n; i++) {
            // Byte i comes from int i/4 at bit offset 8*(i%4), the inverse of toIntArray.
            result[i] = (byte) ((data[i >>> 2] >>> ((i & 3) << 3)) & 0xff);
        }
        return result;
    }

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * byte数组转16进制字符数组
     */
    public static char[] toHexChars(final byte[] bytes) {
        final int nBytes = bytes.length;
        char[] result = new char[nBytes << 1];
        int pos = 0;
        for (int i = 0; i < nBytes; i++) {
            // Masking before the shift avoids sign extension, so byte -1 yields "ff".
            result[pos++] = HEX_DIGITS[(0xF0 & bytes[i]) >>> 4];
            result[pos++] = HEX_DIGITS[0x0F & bytes[i]];
        }
        return result;
    }

    /**
     * byte数组转int数组
     */
    private static int[] toIntArray(final byte[] data, boolean includeLength) {
        int n = (((data.length & 3) == 0) ? (data.length >>> 2)
                : ((data.length >>> 2) + 1));
        int[] result;
        if (includeLength) {
            result = new int[n + 1];
            result[n] = data.length;
        } else {
            result = new int[n];
        }
        n = data.length;
        for (int i = 0; i < n; i++) {
            // Little-endian packing: bytes 0x01, 0x02 become the int 0x0201; the mask stops
            // negative bytes from setting high bits.
            result[i >>> 2] |= (0x000000FF & data[i]) << ((i & 3) << 3);
        }
        return result;
    }

    /**
     * xxtea加密算法
     */
    public static int[] xxteaEncrypt(final int[] v, int[] k) {
        int n = v.length - 1;
        if (n < 1) {
            // Arrays shorter than two ints come back unencrypted; encrypt's appended length
            // guarantees at least two for nonempty data.
            return v;
        }
        if (k.length < 4) {
            // Keys under four ints are zero-padded; ints past the fourth are never indexed.
            int[] key = new int[4];
            System.arraycopy(k, 0, key, 0, k.length);
            k = key;
        }
        int z = v[n], y = v[0], delta = 0x9e3779b9, sum = 0, e;
        // The round count falls as the array grows: 3 ints give 6 + 52/3 = 23 rounds.
        int q = 6 + 52 / (n + 1);

        while (q-- > 0) {
            sum += delta;
            e = sum >>> 2 & 3;
            int p;
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                // v is modified in place, so the caller's array holds the ciphertext.
                z = v[p] += (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y)
                        + (k[p & 3 ^ e] ^ z);
            }
            y = v[0];
            z = v[n] += (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y)
                    + (k[p & 3 ^ e] ^ z);
        }
        return v;
    }

}
