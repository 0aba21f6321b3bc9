package cn.com.chinatelecom.account.util;


import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the login page's "paras": hex text, AES/ECB/PKCS5Padding with KeyUtil's key.
 */
public class CryptoUtil {
    public static String decrypt(String hex, String charset, SecretKeySpec key) throws Exception {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(data), charset);
    }
}
