package com.cyrovio.ads.util;

import android.text.TextUtils;
import android.util.Base64;

import com.cyrovio.ads.log.FileLogger;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtils {
	private static String ENCODING = "UTF-8";
	// AES加解密相关参数
	private static String AES_ALGORITHM = "AES";
	private static String AES_TRANSFORMATION = "AES/ECB/PKCS7Padding";
	
	// RSA加解密相关参数
	private static String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";
	private static String RSA_ALGORITHM = "RSA";

	private static String DES_ALGORITHM = "DES";
	@SuppressWarnings("unused")
	private static String DEFAULT_IV = "0102030405060708";
	
	public static String md5(String text) {
		String ret = null;
        try {
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(text.getBytes());
            ret = toHexString(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
        	FileLogger.log("get md5 error:" + e.getMessage());
        	ret = null;
        }

        return ret;
    }
	
	/**
	 * 将BASE64字符串转换成RSA私钥
	 * @param base64
	 * @return
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 */
	@SuppressWarnings("unused")
	private static PrivateKey parsePrivateKey(String base64) throws NoSuchAlgorithmException, InvalidKeySpecException {
		// Base64解码
		byte[] keyBytes = Base64.decode(base64, Base64.NO_PADDING);

		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM);
		return keyFactory.generatePrivate(keySpec);
	}
	
	/**
	 * AES加密
	 * @param src
	 * @param password
	 * @return
	 */
	@SuppressWarnings("unused")
	private static String aesEncrypt(String src, String password) throws Exception {
		if (TextUtils.isEmpty(password)) {
			throw new Exception("password is null");
		}
		
		SecretKeySpec secretKey = new SecretKeySpec(hexToBytes(password), AES_ALGORITHM);
		Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION, "BC");
		byte[] input = src.getBytes(ENCODING);
		
		cipher.init(Cipher.ENCRYPT_MODE, secretKey);
		byte[] rawResult = cipher.doFinal(input);
		
		return toHexString(rawResult);
	}
	
	/**
	 * 将字节数组转换成十六进制字符串
	 * @param bytes
	 * @return
	 */
	public static String toHexString(byte[] bytes) {
		StringBuffer sb = new StringBuffer(bytes.length);
		String temp = null;
		for (int i = 0; i < bytes.length; i++) {
			temp = Integer.toHexString(0xff & bytes[i]);
			if (temp.length() == 1) {
				sb = sb.append("0").append(temp);
			}
			else {
				sb = sb.append(temp);
			}
		}
		return sb.toString().toUpperCase();
	}

	
	/**
	 * 生成AES密钥
	 * @return
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchProviderException
	 */
	@SuppressWarnings("unused")
	private static String generateAesKey() throws NoSuchAlgorithmException, NoSuchProviderException {
    	KeyGenerator keyGenerator = KeyGenerator.getInstance(AES_ALGORITHM, "BC");
    	keyGenerator.init(128);
    	SecretKey key = keyGenerator.generateKey();
    	
    	return toHexString(key.getEncoded());
	}

	/**
	 * 生成RSA公私钥对
	 * @return
	 * @throws NoSuchAlgorithmException
	 */
	@SuppressWarnings("unused")
	private static HashMap<String, Object> generateRsaKeyPair() throws NoSuchAlgorithmException {
		HashMap<String, Object> map = new HashMap<String, Object>();
		KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(RSA_ALGORITHM);
		keyPairGenerator.initialize(1024);
		KeyPair keyPair = keyPairGenerator.generateKeyPair();
		
		// 得到公钥
		RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
		// 得到私钥
		RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
		
		map.put("public", publicKey);
		map.put("private", privateKey);
		
		return map;
	}
	
	/**
	 * 将BASE64字符串转换成RSA公钥
	 * @param base64
	 * @return
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 */
	private static PublicKey parsePublicKey(String base64) throws NoSuchAlgorithmException, InvalidKeySpecException {
		// Base64解码
		byte[] keyBytes = Base64.decode(base64, Base64.NO_WRAP);

		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM);
		return keyFactory.generatePublic(keySpec);
	}
	
	/**
	 * AES解密
	 * @param src
	 * @param password
	 * @return
	 */
	@SuppressWarnings("unused")
	private static String aesDecrypt(String src, String password) throws Exception{
		if (TextUtils.isEmpty(password)) {
			throw new Exception("password is null");
		}
		
		SecretKeySpec key = new SecretKeySpec(hexToBytes(password), AES_ALGORITHM);
		Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION, "BC");
		cipher.init(Cipher.DECRYPT_MODE, key);
		byte[] b = cipher.doFinal(hexToBytes(src));
		
		return new String(b, ENCODING);
	}
	
	/**
	 * RSA加密
	 * @param src
	 * @param publicKey
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	@SuppressWarnings("unused")
	private static String rsaEncrypt(String src, String publicKey) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
		byte[] keyBytes = Base64.decode(publicKey, Base64.NO_WRAP);
		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM);
		PublicKey key = keyFactory.generatePublic(x509KeySpec);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] b = cipher.doFinal(src.getBytes("UTF-8"));
		return Base64.encodeToString(b, Base64.NO_WRAP);
	}
	
	@SuppressWarnings("unused")
	private static String rsaDecrypt(String src, String privateKey) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
		byte[] keyBytes = Base64.decode(privateKey, Base64.NO_PADDING);
		
		PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM);
		PrivateKey key = keyFactory.generatePrivate(pkcs8KeySpec);
		cipher.init(Cipher.DECRYPT_MODE, key);
		byte[] b = cipher.doFinal(Base64.decode(src, Base64.NO_PADDING));
        return new String(b);
	}
	
	/**
	 * 将十六进制字符串转换成字节数组
	 * @param hex
	 * @return
	 */
	private static byte[] hexToBytes(String hex) {  
        if (hex != null) {  
            char[] hex2char = hex.toCharArray();  
            byte[] bytes = new byte[hex2char.length / 2];  
            int temp;  
            for (int p = 0; p < bytes.length; p++) {  
                temp = Character.digit(hex2char[2 * p], 16) << 4  
                        | Character.digit(hex2char[2 * p + 1], 16);
                if (temp > 127) {
                	temp = temp - 256;
                }
                
                bytes[p] = (byte) (temp & 0xff);  
            }  
            return bytes;  
        } 
  
        return null;  
    } 
	
	/**
	 * 反转字符串
	 * @param src
	 * @return
	 */
	public static String reverse(String src) {
		if (null == src) {
			return null;
		}
		
		CharSequence dest = TextUtils.getReverse(src, 0, src.length());
		return dest.toString();
	}
	
	/**
	 * 
	 * @param key 密钥字符串
	 * @return
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 */
	private static SecretKey createDesKey(String key) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
		DESKeySpec dks = new DESKeySpec(key.getBytes());
		// 创建一个密匙工厂，然后用它把DESKeySpec转换成SecretKey
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey secretKey = keyFactory.generateSecret(dks);

		return secretKey;
	}
	
	public static String desEncrypt(String src, String key) {
		try {
			// 创建一个可信任的随机数源
			SecureRandom sr = new SecureRandom();

			// 从原始密钥数据创建DESKeySpec
			DESKeySpec dks = new DESKeySpec(key.getBytes());

			// 创建得到密钥
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey securekey = keyFactory.generateSecret(dks);

			// Cipher 对象完成实际的加密工作
			Cipher cipher = Cipher.getInstance("DES");

			// 使用密钥初始化 Cipher
			cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);

			// 执行真正的加密操作
			byte encryptedData[] = cipher.doFinal(src.getBytes(ENCODING));

			return Base64.encodeToString(encryptedData, Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private static String randomString(int length) {
		try {
			Random random = new Random();
			StringBuffer sb = new StringBuffer(length);
			for (int i = 0; i < length; i++) {
				String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "number"; // 输出字母还是数字
				if (charOrNum.equalsIgnoreCase("char")) // 字符串
				{
					int choice = (random.nextInt(2) % 2 == 0 ? 65 : 97); // 取得大写字母还是小写字母
					sb.append((char) (choice + random.nextInt(26)));
				} else if (charOrNum.equalsIgnoreCase("number")) { // 数字
					sb.append(random.nextInt(10));
				}
			}

			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
