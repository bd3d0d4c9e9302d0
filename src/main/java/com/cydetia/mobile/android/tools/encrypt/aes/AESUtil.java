package com.cydetia.mobile.android.tools.encrypt.aes;

import com.cydetia.android.base.base64.Base64Util;
import com.cydetia.mobile.android.tools.log.Logger;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Message Digest,Encryption / Decryption Utility
 * 
 */
public class AESUtil {

	private static final String TAG = "AESUtil";
	
	private static final String CIPHER_ALGORITHM = "AES/CBC/PKCS7Padding";
	
	//Secret Key String
	private static final String SKS = "KEY_PLACEHOLDER4";
	
	private static BouncyCastleProvider bc = new BouncyCastleProvider();
	
	private static byte[] ivb = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * Encrypt a text using AES/CBC/PKCS7Padding.
	 * 
	 * @param  original		The original text
	 * @return Base64 		Encrypted text(encryption + base64 encoding)
	 * @throws Exception
	 */
	public static String encrypt(String original) throws Exception {
		return encrypt(original, SKS);
	}
	
	public static String encrypt(String original, String secretKeyString) throws Exception{
		Logger.D(TAG, "Encrypt(AES)");
		
		// generate AES secret key from the user input string
		SecretKeySpec key = new SecretKeySpec(secretKeyString.getBytes("ASCII"), "AES");
		
		// get the cipher algorithm for AES
		Cipher c = Cipher.getInstance(CIPHER_ALGORITHM,bc);

		// specify the encryption mode
		byte[] originalByte = original.getBytes("utf-8");
		c.init(Cipher.ENCRYPT_MODE, key,new IvParameterSpec(ivb));

		// encrypt the original to byte[]
		byte[] cipherText = c.doFinal(originalByte);

		return Base64Util.encode(cipherText);
	}

	/* 
	 * Decrypt a text using AES/CBC/PKCS7Padding.
	 * 
	 * @param  encrypted	Base64 encoded, cipher text
	 * @return original		the original text
	 * @throws Exception
	 */
	public static String decrypt(String encrypted) throws Exception {
		return decrypt(encrypted, SKS);
	}
	
	public static String decrypt(String encrypted, String secretKeyString) throws Exception {
		byte[] cipherText = Base64Util.decode(encrypted);
		
		SecretKeySpec key = new SecretKeySpec(secretKeyString.getBytes("ASCII"), "AES");
		
		Cipher c = Cipher.getInstance(CIPHER_ALGORITHM,bc);
		c.init(Cipher.DECRYPT_MODE, key,new IvParameterSpec(ivb));

		byte[] decrypted = c.doFinal(cipherText);
		
		Logger.D(TAG, "Decrypt(AES) - original content:" + decrypted);
		
		return new String(decrypted);
	}
	
	/**
	 * MD5 Algorithm
	 * 
	 * @param s The original text
	 * @return Converted text
	 */
	public final static String MD5(String s) throws Exception{
		return MD5(s, SKS);
	}
	
	public final static String MD5(String s, String secretKeyString) throws Exception{		
		MessageDigest md = MessageDigest.getInstance("MD5");
		
	    md.update(s.getBytes());
	    
	    // digest() method is called to calculate message digest  
	    //  of an input digest() return array of byte 
	    byte[] bytes = md.digest();
	   
	    // converting byte array to Hexadecimal String
	    int i;
	    
	    char str[] = new char[bytes.length*2];
	    
	    int k = 0;
	    for(i = 0; i< bytes.length; i++) {
	        byte byte0 = bytes[i];
	        
	        str[k++] = secretKeyString.charAt(byte0>>>4 & 0xf);
	        str[k++] = secretKeyString.charAt(byte0 & 0xf);
	    }
	    
	    Logger.D(TAG, "Encrypt(MD5)");
	    
	    return new String(str);
	}
}
