/*
 * Turns text into upper-case hex DES ciphertext and back, and hashes text to lower-case hex MD5.
 * The encryption methods encode text as UTF-8 and run DES in CBC mode with PKCS5 padding, under a
 * fixed IV and either the built-in or a given key. They render the result with bytesToString; the
 * decrypt methods parse hex with StringToBytes and reverse the steps. Cipher exceptions pass to
 * the caller.
 */
package com.qualatec.twOfflineSdk.tools;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Des {

    private final static String desKey = "TwPay001";

	private final static String algorithm = "DES/CBC/PKCS5Padding";
	
	private final static String encoding = "utf-8";
	
	/**
	 *  定义基础的算法
	 *  */
	private final static String baseAlgorithm = "DES";
	
	private final static byte[] iv = {1,2,3,4,5,6,7,8};
	   
	/** 
	  *  十六进制字符串 转 byte数组，非法字符按0处理
	  */
	private static byte[] StringToBytes(String str) {
		// Two characters make one byte, so an odd trailing character is ignored. A non-hex high
		// character counts as 0, but a non-hex low character makes the whole byte 0, so "7g" gives
		// 0.
		byte bytes[] = new byte[str.length() / 2];
		for (int i = 0; i < str.length() / 2; i++) {
			char high = str.charAt(i * 2);
			char low = str.charAt(i * 2 + 1);
			
			short shortHigh = (short) (((high >= '0' && high <= '9') ? (high - '0')
					: (high >= 'A' && high <= 'F') ? (high - 'A' + 10)
							: (high >= 'a' && high <= 'f') ? (high - 'a' + 10) : 0) << 4);
			
			short t = (short) ((low >= '0' && low <= '9') ? ((low - '0') | shortHigh)
					: (low >= 'A' && low <= 'F') ? ((low - 'A' + 10) | shortHigh)
							: (low >= 'a' && low <= 'f') ? ((low - 'a' + 10) | shortHigh) : 0);

			bytes[i] = shortToByte(t);
		}
		return bytes;
	}

	/** 将byte数组转换成字符串 */
	public static String bytesToHexString(byte[] b) {
		String hs = "";
		for (int n = 0; n < b.length; n++) {
			// Masking with 0xFF stops negative bytes printing as ffffff..; single digits get a
			// leading zero, so -1 becomes ff and 10 becomes 0a.
			String stmp = (java.lang.Integer.toHexString(b[n] & 0XFF));
			if (stmp.length() == 1)
				hs = hs + "0" + stmp;
			else
				hs = hs + stmp;
		}
		return hs.toLowerCase();
	}

	/** 将byte数组转换成字符串 */
	private static String bytesToString(byte[] bytes) {
		String tempStr = new String("");
		for (int i = 0; i < bytes.length; i++) {

			short ii = UByte.byteToShort(bytes[i]);
			short low = (short) (ii & 0X0F);

			short hight = (short) (ii & 0XF0);

			short newHight = (short) (hight >> 4);

			// Nibbles 0 to 9 become digits and 10 to 15 upper-case letters, so byte 0x3C gives
			// "3C", unlike the lower case of bytesToHexString.
			char hh = ((newHight < 0 || newHight > 9) ? (char) (newHight + 'A' - 10)
					: (char) (newHight + '0'));
			char ll = ((low < 0 || low > 9) ? (char) (low + 'A' - 10)
					: (char) (low + '0'));

			tempStr += hh;
			tempStr += ll;
		}
		return tempStr;
	}

	/** short转byte */
	private static byte shortToByte(short s) {
		short temp = (short) (s & 0xff);

		// Maps 0 to 255 onto the signed byte with the same bits: 0xAB is 171, 171 minus 128 is 43,
		// and 43 OR 0x80 is byte 0xAB (-85).
		return temp <= 0x7f ? (byte) temp : (byte) ((byte) (temp - 128) | 0x80);
	}
	
	/**
	 *  加密
	 *  @param source
	 *  @return target
	 *  */
	public static String encryption(String source) throws Exception {
	    byte[] temp = source.getBytes(encoding);
	    IvParameterSpec ips = new IvParameterSpec(iv);
	    SecretKey skey = new SecretKeySpec(desKey.getBytes(), baseAlgorithm);
	    Cipher cp = Cipher.getInstance(algorithm);
	    cp.init(Cipher.ENCRYPT_MODE, skey, ips);
	    // Padding rounds up to whole 8-byte blocks, so 5 bytes of text give 16 hex characters and
	    // 8 bytes give 32.
	    byte[] returns = cp.doFinal(temp);

	    return bytesToString(returns);
	}

	/**
	 *  加密
	 *  @param encryKey
	 *  @param source
	 *  @return target
	 *  */
	public static String encryption(String encryKey, String source) throws Exception {
	    byte[] temp = source.getBytes(encoding);
	    IvParameterSpec ips = new IvParameterSpec(iv);
	    // Key bytes use the platform default charset, while the text is UTF-8.
	    SecretKey skey = new SecretKeySpec(encryKey.getBytes(), baseAlgorithm);
	    Cipher cp = Cipher.getInstance(algorithm);
	    cp.init(Cipher.ENCRYPT_MODE, skey, ips);
	    byte[] returns = cp.doFinal(temp);

	    return bytesToString(returns);
	}

    /**
     *  解密
     *  @param source
     *  @return target
     *  */
    public static String decrypt(String source) throws Exception {
        byte[] temp = StringToBytes(source);
        IvParameterSpec ips = new IvParameterSpec(iv);
        SecretKey skey = new SecretKeySpec(desKey.getBytes(), baseAlgorithm);
        Cipher cp = Cipher.getInstance(algorithm);
        cp.init(Cipher.DECRYPT_MODE, skey, ips);
        // doFinal throws if the input is not whole 8-byte blocks or the padding does not check
        // out, as with a wrong key.
        byte[] returns = cp.doFinal(temp);

        return new String(returns, encoding);
    }

    /**
     *  解密
     *  @param encryKey
     *  @param source
     *  @return target
     *  */
    public static String decrypt(String encryKey, String source) throws Exception {
        byte[] temp = StringToBytes(source);
        IvParameterSpec ips = new IvParameterSpec(iv);
        SecretKey skey = new SecretKeySpec(encryKey.getBytes(), baseAlgorithm);
        Cipher cp = Cipher.getInstance(algorithm);
        cp.init(Cipher.DECRYPT_MODE, skey, ips);
        byte[] returns = cp.doFinal(temp);

        return new String(returns, encoding);
    }

    private static String encode(String algorithm, String str) {
        // Null gives null; a missing algorithm or charset becomes an unchecked RuntimeException.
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

    public static String encodeByMD5(String input) {
        // MD5 yields 16 bytes, so the result is 32 lower-case hex characters.
        return encode("MD5", input);
    }

}
