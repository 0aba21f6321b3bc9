/*
 * Implements XXTEA block encryption over 32-bit words. Bytes are packed little-endian into an int
 * array by toInts, mixed in place by the round loop, unpacked by toBytes and, for the public entry
 * point, written out as lowercase hex. Encryption appends the plaintext byte count as an extra
 * trailing word before mixing, and decryption trims padding by reading that word back. This means
 * packing plaintext and unpacking decrypted words must both use includeLength true. Keys arrive as
 * hex strings, are parsed by hexToBytes and padded with zero words up to four.
 */
package com.cyrovio.ads.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

/**
 * 加密工具类（XXTEA，常量 -1640531527 即 delta 0x9E3779B9）
 */
public final class XxteaCipher {
    
    /**
     * Lowercase digit table indexed by a 4-bit nibble value.
     */
    private static final char[] HEX_DIGITS = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * 按指定编码加密字符串，结果转为16进制
     */
    public final String encryptToHex(String text, String charsetName, String hexKey) throws UnsupportedEncodingException {
        // Any null argument returns null; an empty text also ends as null, not "", because its
        // empty byte array fails the check below.
        if ((text == null) || (charsetName == null) || (hexKey == null))
          return null;
        byte[] data = text.getBytes(charsetName);
        // An empty key string parses to null, so the result is null as well.
        byte[] key = hexToBytes(hexKey);
        byte[] encrypted;
        if ((data == null) || (data.length == 0) || (key == null))
          encrypted = null;
        else {
            // Packing with includeLength true adds the byte count as a final word, so 5 bytes
            // become three words {b0..b3, b4, 5}; for any non-empty text this makes n at least 1.
            int[] v = toInts(data, true);
            int[] rawKey = toInts(key, false);
            int n = v.length - 1;
            if (n > 0) {
                int[] k;
                // Keys shorter than four words are zero-padded; longer keys keep their extra
                // words, but the index p & 3 ^ e only ever reaches words 0 to 3.
                if (rawKey.length < 4) {
                    k = new int[4];
                    System.arraycopy(rawKey, 0, k, 0, rawKey.length);
                }
                else
                    k = rawKey;
                int z = v[n];
                // The round count rises as the block shrinks: three words give 52 / 3 + 6 = 23
                // rounds, while 14 words give 52 / 14 + 6 = 9.
                int q = 52 / (n + 1) + 6;
                int sum = 0;
                while (q-- > 0) {
                    // Subtracting 1640531527 is the same as adding the delta modulo 2^32; sum
                    // wraps freely, and decryption replays the same values in reverse.
                    sum -= 1640531527;
                    // e takes bits 2 and 3 of sum; it is XORed with the word position to pick one
                    // of the four key words at each step.
                    int e = sum >>> 2 & 3;
                    int p;
                    for (p = 0; p < n; p++) {
                        int y = v[p + 1];
                        // Each word is mixed with its already-updated left neighbour z and its
                        // not-yet-updated right neighbour y, so the loop order is part of the
                        // cipher.
                        z = ((z ^ k[p & 3 ^ e]) + (y ^ sum) ^ (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) + v[p];
                        v[p] = z;
                    }

                    // The last word wraps around: its right neighbour is v[0], which was already
                    // changed this round, and p now equals n for the key index.
                    int y = v[0];
                    z = v[n] + ((k[p & 3 ^ e] ^ z) + (y ^ sum) ^ (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4));
                    v[n] = z;
                }

            }
            // The output is not trimmed: every word is kept, including the length word, so the
            // ciphertext byte count is a multiple of four.
            encrypted = toBytes(v, false);
        }
        if (encrypted == null)
            return null;
        if (encrypted.length == 0)
            return "";
        StringBuilder builder = new StringBuilder(encrypted.length + encrypted.length);
        for (int i = 0; i < encrypted.length; i++)
            builder.append(HEX_DIGITS[(encrypted[i] >> 4 & 0xF)]).append(HEX_DIGITS[(encrypted[i] & 0xF)]);
        return builder.toString();
    }

    /** 
     * 解密密文
     */  
    private byte[] decrypt(byte[] data, byte[] key) {
        byte[] result;
        if ((data == null) || (data.length == 0) || (key == null))
        result = null;
        else {
            // Ciphertext is unpacked without adding a length word, because the word written during
            // encryption is already its last one.
            int[] v = toInts(data, false);
            int[] rawKey = toInts(key, false);
            int n = v.length - 1;
            if (n > 0) {
                int[] k;
                if (rawKey.length < 4) {
                    k = new int[4];
                    System.arraycopy(rawKey, 0, k, 0, rawKey.length);
                }
                else
                    k = rawKey;
                int y = v[0];
                // sum starts at rounds × delta (wrapping) and drops by one delta per pass,
                // reaching exactly zero after as many rounds as encryption ran.
                for (int sum = (52 / (n + 1) + 6) * -1640531527; sum != 0; sum -= -1640531527) {
                    int e = sum >>> 2 & 3;
                    int p;
                    // Words are restored from last to first, the reverse of encryption, so y
                    // always holds the already-restored right neighbour.
                    for (p = n; p > 0; p--) {
                        int z = v[p - 1];
                        y = v[p] - ((y ^ sum) + (z ^ k[p & 3 ^ e]) ^ (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4));
                        v[p] = y;
                    }

                    int z = v[n];
                    // v[0] was encrypted using the value v[n] had before this round, and v[n]
                    // holds that value again now that the loop above has undone it.
                    y = v[0] -= (k[p & 3 ^ e] ^ z) + (y ^ sum) ^ (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4);
                }
            }
            // Unpacking with includeLength true reads the trailing length word and returns null
            // when it is outside 1 to the array's byte size, so a garbled length gives null rather
            // than an exception.
            result = toBytes(v, true);
        }
        return result;
    }
    
    /**
     * Runs the same rounds as decrypt on words that are already packed, changing v in place and
     * returning that same array.
     */
    private static int[] decryptInts(int[] v, int[] k) {  
        int n = v.length - 1;  
        if (n > 0) {  
            if (k.length < 4) {  
                int[] key = new int[4];  
                System.arraycopy(k, 0, key, 0, k.length);  
                k = key;  
            }  
            int y = v[0];  
            for (int sum = (52 / (n + 1) + 6) * -1640531527; sum != 0; sum -= -1640531527) {  
                int e = sum >>> 2 & 3;  
                int p;  
                for (p = n; p > 0; p--) {  
                    int z = v[p - 1];  
                    y = v[p] - ((y ^ sum) + (z ^ k[p & 3 ^ e]) ^ (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4));  
                    v[p] = y;  
                }  
                int z = v[n];  
                y = v[0] -= (k[p & 3 ^ e] ^ z) + (y ^ sum) ^ (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4);  
            }  
        }  
        return v;  
    } 
    
    /**
     * bytes转16进制
     */
    private static String bytesToHex(byte[] bytes) {
        // A null input gives null and an empty array gives an empty string; otherwise each byte
        // becomes two lowercase digits, high nibble first.
        if (bytes == null)
            return null;
        if (bytes.length == 0)
            return "";
        StringBuilder builder = new StringBuilder(bytes.length + bytes.length);
        for (int i = 0; i < bytes.length; i++)
            builder.append(HEX_DIGITS[(bytes[i] >> 4 & 0xF)]).append(HEX_DIGITS[(bytes[i] & 0xF)]);
        
        return builder.toString();
    }
    
    /**
     * hex转字节
     */
    private static byte[] hexToBytes(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return null;
        } else {
            char[] chars = hex.toCharArray();
            // Each byte takes two characters; with an odd length the last character is ignored, so
            // "abc" yields the single byte 0xab.
            int i = chars.length / 2;
            byte[] bytes = new byte[i];
            for (int j = 0; j < i; j++) {
            bytes[j] = (byte) (Character.digit(chars[(j << 1)], 16) << 4 | Character.digit(chars[((j << 1) + 1)], 16));
            }
            return bytes;
        }
    }
    
    /**
     * 解密16进制密文，按指定编码转为字符串
     */
    private String decryptHex(String hexText, String charsetName, String hexKey)
    {
      // Null inputs, empty data, a null key or an out-of-range length word all end as null; an
      // unknown charset prints its stack trace and also returns null.
      if ((hexText == null) || (charsetName == null) || (hexKey == null))
        return null;
      try
      {
        byte[] data = hexToBytes(hexText);
        byte[] key = hexToBytes(hexKey);
        // Performs decrypt's steps through decryptInts: unpack with no length word, decrypt in
        // place, then repack trimmed to the stored length.
        byte[] decrypted = data != null && data.length != 0 && key != null
                ? toBytes(decryptInts(toInts(data, false), toInts(key, false)), true) : null;
        if (decrypted == null)
          return null;
        return new String(decrypted, charsetName);
      }
      catch (UnsupportedEncodingException ex)
      {
        ex.printStackTrace();
      }
    return null;
    
    }
    
    /**
     * In-place counterpart of decryptInts: the caller's array is changed and returned, and any
     * length word must already be its last element.
     */
    private static int[] encryptInts(int[] v, int[] k) {  
        int n = v.length - 1;  
        if (n > 0) {  
            if (k.length < 4) {  
                int[] key = new int[4];  
                System.arraycopy(k, 0, key, 0, k.length);  
                k = key;  
            }  
            int z = v[n];  
            int q = 52 / (n + 1) + 6;  
            int sum = 0;  
            while (q-- > 0) {  
                sum -= 1640531527;  
                int e = sum >>> 2 & 3;  
                int p;  
                for (p = 0; p < n; p++) {  
                    int y = v[p + 1];  
                    z = ((z ^ k[p & 3 ^ e]) + (y ^ sum) ^ (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) + v[p];  
                    v[p] = z;  
                }  
                int y = v[0];  
                z = ((k[p & 3 ^ e] ^ z) + (y ^ sum) ^ (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) + v[n];  
                v[n] = z;  
            }  
        }  
        return v;  
    } 
    
    /** 
     * 加密明文
     */  
    private byte[] encrypt(byte[] data, byte[] key) {
        // Runs the same algorithm as the inline body of encryptToHex but returns raw ciphertext
        // bytes; null or empty data, or a null key, gives null.
        byte[] result;
        if ((data == null) || (data.length == 0) || (key == null))
          result = null;
        else {
            int[] v = toInts(data, true);
            int[] rawKey = toInts(key, false);
            int n = v.length - 1;
            if (n > 0) {
                int[] k;
                if (rawKey.length < 4) {
                    k = new int[4];
                    System.arraycopy(rawKey, 0, k, 0, rawKey.length);
                }
                else {
                    k = rawKey;
                }
                int z = v[n];
                int q = 52 / (n + 1) + 6;
                int sum = 0;
                while (q-- > 0) {
                    sum -= 1640531527;
                    int e = sum >>> 2 & 3;
                    int p;
                    for (p = 0; p < n; p++) {
                      int y = v[p + 1];
                      z = ((z ^ k[p & 3 ^ e]) + (y ^ sum) ^ (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) + v[p];
                      v[p] = z;
                    }
                    
                    int y = v[0];
                    z = v[n] + ((k[p & 3 ^ e] ^ z) + (y ^ sum) ^ (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4));
                    v[n] = z;
                }

            }
            result = toBytes(v, false);
        }
        return result;
    }
    
    /** 
     * int[] TO byte[]，includeLength为true时按末尾记录的长度截取
     */  
    private static byte[] toBytes(int[] values, boolean includeLength) {
        // n is the full byte capacity and counts the length word itself, so three words give n =
        // 12.
        int n = values.length << 2;
        int m;
        if (includeLength) {
            // The stored length must lie in 1..n; any other value gives null instead of an
            // out-of-range array.
            m = values[values.length - 1];
            if (m > n || m <= 0)
              return null;
        }
        else
            m = n;
        
        byte[] result = new byte[m];
        for (int k = 0; k < m; k++) {
            // Little-endian: byte k is taken from bit (k & 3) * 8 upward of word k / 4, so the
            // word 0x04030201 unpacks to 01 02 03 04.
            result[k] = (byte)(values[(k >>> 2)] >>> ((k & 0x3) << 3));
        }
        return result;
    }
    /** 
     * byte[] TO int[]，includeLength为true时在末尾记录字节长度
     */  
    private static int[] toInts(byte[] bytes, boolean includeLength) {
        int i;
        // The word count rounds up: 5 bytes need 2 words, and 8 bytes need 2.
        if ((0x3 & bytes.length) == 0)
            i = bytes.length >>> 2;
        else
            i = 1 + (bytes.length >>> 2);
          
        int[] result;
        if (includeLength) {
            result = new int[1 + i];
            // The length word sits just after the data words, at index i.
            result[i] = bytes.length;
        }
        else {
            result = new int[i];
        }
        int j = bytes.length;
        for (int k = 0; k < j; k++) {
            // Masking with 0xFF stops sign extension, so a byte such as 0x80 sets only its own 8
            // bits; unused bytes in the last word stay zero as padding.
            result[k >>> 2] |= (0xFF & bytes[k]) << ((k & 0x3) << 3);
        }
        return result;
    }
    

}
