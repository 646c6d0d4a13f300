/*
 * Encrypts strings with AES under a key built from the caller's key string, and carries ciphertext
 * as Base64 text. Decryption runs Base64 decode, then AES, then bytes to String, and encryption
 * runs the same steps in reverse. The decrypt entry points catch failures and return the input
 * unchanged instead of throwing, so a caller cannot tell a failed decryption from text that passed
 * through.
 */
package unnamed;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

	/**
	 * Decrypts with the fixed key in the code by delegating to the two-argument decrypt, which
	 * already returns the input when anything fails.
	 */
	public static String decrypt(String str) {
		try {
			return decrypt(str, "YOUR_AES_KEY_16B");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
	
	/**
	 * Returns null for a null input; otherwise it Base64-decodes and AES-decrypts. Any exception,
	 * such as bad Base64, a wrong key or bad padding, makes it return msg itself.
	 */
	public static String decrypt(String msg, String key) {
		String result = null;
		try {
			result = (String) (  msg==null || msg==""? null : aesDecrypt(decodeBase64(msg), key ));
		} catch (Exception e) {
			result = msg;
		}
		return result;
	}
	
	public static String aesDecrypt(byte[] encryptBytes, String decryptKey) 
			throws InvalidKeyException, NoSuchAlgorithmException, 
			BadPaddingException, IllegalBlockSizeException, 
			NoSuchPaddingException {
		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		kgen.init(128);
		Cipher cipher = Cipher.getInstance("AES");
		// The key bytes come from the platform default charset, and AES accepts only 16, 24 or 32
		// bytes, so any other length makes init throw InvalidKeyException.
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(decryptKey.getBytes(), "AES"));
		byte[] decryptBytes = cipher.doFinal(encryptBytes);
		
		// Decodes with the platform default charset, while aesEncrypt encodes plaintext as UTF-8,
		// so non-ASCII text round-trips only where the default charset is UTF-8.
		return new String(decryptBytes);
	}

	public static String encryptAes(String msg, String key){
		return encodeBase64(aesEncrypt(msg, key));
	}

	/**
	 * Returns the raw ciphertext, or null after printing the stack trace if the key or the cipher
	 * fails.
	 */
	public static byte[] aesEncrypt(String content, String key){

		try {
			KeyGenerator kgen = KeyGenerator.getInstance("AES");
			kgen.init(128);
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"));
			byte[] byteContent = cipher.doFinal(content.getBytes("utf-8"));
			return byteContent;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] decodeBase64( String s ) throws IOException{
		// Null or empty input yields null rather than an empty array.
		return isEmpty2(s) ? null : Base64Utils.decodeBase64(s);
	}
	
	public static String encodeBase64(byte[] input) {
		return Base64Utils.encodeBase64(input);
	}
	
	/**
	 * Null counts as empty, and so do empty String, StringBuffer or StringBuilder values, empty
	 * collections, empty maps and empty object arrays; any other object, including primitive
	 * arrays, counts as non-empty.
	 */
	public static boolean isEmpty2(Object obj) {
		if (null == obj) {
			return true;
		}
		if (obj instanceof String || obj instanceof StringBuffer
				|| obj instanceof StringBuilder) {
			return obj.toString().length() == 0;
		} else if (obj instanceof Collection) {
			return ((Collection) obj).isEmpty();
		} else if (obj instanceof Map) {
			return ((Map) obj).isEmpty();
		} else if (obj instanceof Object[]) {
			return ((Object[]) obj).length == 0;
		}
		return false;
	}
	
	public static String decryptSafe(String msg, String key) {
		try {
			return decrypt(msg);
		} catch (Exception e) {
			e.printStackTrace();
			return msg;
		}
	}
	
	/**
	 * Returns msg unchanged if encryption throws.
	 */
	public static String encryptSafe(String msg, String key) {
		try {
			return encryptAes(msg, key);
		} catch (Exception e) {
			e.printStackTrace();
			return msg;
		}
	}
}
