/*
 * Encrypts text to lower-case hex with Triple DES, decrypts such hex back, hashes strings and
 * draws random integers. Each cipher call builds a 24-byte key with gen3DesKey, from either the
 * built-in key or a caller's key. It uses the provider's default mode and padding for "DESede" and
 * converts between hex and bytes with bytesToHexString and hexStringToBytes. Failures inside the
 * cipher steps are printed and give a null result.
 */
package com.qualatec.twOfflineSdk.tools;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class DesUtil {
	/**
	 * The one-argument encrypt3des and decrypt3des use this key, not TW_CACHE_DES.
	 */
	private static final String _3deskey = "1234567890aba4s678901234";
	public static final String TW_CACHE_DES = "1234567890aba45678901234";

	public static final String TW_CACHE_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCqVX63qV6z3caOR8WoyoCA6vXY0Kkju5eR2cH/TfyO2+xrIRP0CVmVVL3MK+6MbV0nziCaN8+V8x9Rzv360kdmHcD2f4LqG1fXToIigDva2U+N6o0o8d1y5LojS8dVPk53LQN0UeIFvZENXPZhmBQSCqA8ZHLupGFeDOjYfNELIQIDAQAB";

	public static String bytesToHexString(byte[] b) {
		String hs = "";
		for (int n = 0; n < b.length; n++) {
			String stmp = (java.lang.Integer.toHexString(b[n] & 0XFF));
			if (stmp.length() == 1)
				hs = hs + "0" + stmp;
			else
				hs = hs + stmp;
		}
		return hs.toLowerCase();
	}

	public static String decrypt3des(String src) {
		String s = null;
		try {
			SecretKey deskey = new SecretKeySpec(
					gen3DesKey(_3deskey), "DESede");
			Cipher c1 = Cipher.getInstance("DESede");
			c1.init(Cipher.DECRYPT_MODE, deskey);
			// Bytes are decoded with the platform default charset; bad hex, a wrong key or bad
			// padding are caught and the method returns null.
			s = new String(c1.doFinal(DesUtil.hexStringToBytes(src)));
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (NoSuchPaddingException e2) {
			e2.printStackTrace();
		} catch (java.lang.Exception e3) {
			e3.printStackTrace();
		}
		return s;
	}

	public static String decrypt3des(String src, String key) {
		// The check counts characters, not bytes, and throws before the try block, so the
		// exception reaches the caller.
		if (key == null || key.length() < 24) {
			throw new IllegalArgumentException("key length must more than 24");
		}
		String s = null;
		try {
			SecretKey deskey = new SecretKeySpec(gen3DesKey(key), "DESede");
			Cipher c1 = Cipher.getInstance("DESede");
			c1.init(Cipher.DECRYPT_MODE, deskey);
			s = new String(c1.doFinal(DesUtil.hexStringToBytes(src)));
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (NoSuchPaddingException e2) {
			e2.printStackTrace();
		} catch (java.lang.Exception e3) {
			e3.printStackTrace();
		}
		return s;
	}

	private static String encode(String algorithm, String str) {
		if (str == null) {
			return null;
		}

		try {
			MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
			messageDigest.update(str.getBytes("UTF-8"));
			return bytesToHexString(messageDigest.digest());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static String encrypt3des(String src) {
		String s = null;
		try {
			SecretKey deskey = new SecretKeySpec(
					gen3DesKey(_3deskey), "DESede");
			Cipher c1 = Cipher.getInstance("DESede");
			c1.init(Cipher.ENCRYPT_MODE, deskey);
			// src.getBytes() uses the platform default charset, the same one decrypt3des decodes
			// with.
			s = bytesToHexString(c1.doFinal(src.getBytes()));
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (NoSuchPaddingException e2) {
			e2.printStackTrace();
		} catch (java.lang.Exception e3) {
			e3.printStackTrace();
		}
		return s;
	}

	public static String encrypt3des(String src, String key) {
		if (key == null || key.length() < 24) {
			throw new IllegalArgumentException("key length must more than 24");
		}
		String s = null;
		try {
			SecretKey deskey = new SecretKeySpec(gen3DesKey(key), "DESede");
			Cipher c1 = Cipher.getInstance("DESede");
			c1.init(Cipher.ENCRYPT_MODE, deskey);
			s = bytesToHexString(c1.doFinal(src.getBytes()));
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (NoSuchPaddingException e2) {
			e2.printStackTrace();
		} catch (java.lang.Exception e3) {
			e3.printStackTrace();
		}
		return s;
	}

	/** 将密钥字符串截断或补零为24字节 */
	private static byte[] gen3DesKey(String keyStr)
			throws UnsupportedEncodingException {
		// A short key is padded with zero bytes and a long one cut: a 10-byte key leaves bytes 10
		// to 23 zero, and a 30-byte key keeps its first 24.
		byte[] key = new byte[24];
		byte[] src = keyStr.getBytes("UTF-8");
		if (key.length > src.length) {
			System.arraycopy(src, 0, key, 0, src.length);
		} else {
			System.arraycopy(src, 0, key, 0, key.length);
		}
		return key;
	}

	public static final byte[] hexStringToBytes(String hexString) {
		if (hexString == null) {
			return null;
		}
		byte[] ret = new byte[hexString.length() / 2];
		// Each two characters parse as one base-16 value, and the byte cast wraps values above
		// 127, so "ff" becomes -1. An odd length makes substring throw, and non-hex characters
		// make parseInt throw.
		for (int i = 0, j = 0; j < hexString.length(); i++, j += 2) {
			ret[i] = (byte) (Integer.parseInt(hexString.substring(j, j + 2), 16));
		}
		return ret;
	}

	public static void main(String[] args) {

	}

	public static int randomNum(int smallest, int max) {
		Random random = new Random();
		double threshold = random.nextDouble();
		// nextDouble lies in [0,1), so results run from smallest to max inclusive: with 3 and 5,
		// 0.7 gives floor(0.7*3+3) = floor(5.1) = 5.
		return (int) Math.floor(threshold * (max - smallest + 1) + smallest);
	}
}
