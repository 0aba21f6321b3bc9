package cn.com.chinatelecom.account.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.spec.SecretKeySpec;

/**
 * The AES key of the login page's answers: the MD5 digest of the app secret.
 */
public class KeyUtil {
    public static SecretKeySpec generateKey(byte[] secret) throws NoSuchAlgorithmException {
        return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(secret), "AES");
    }
}
