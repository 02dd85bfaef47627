/*
 * Encrypts bytes with AES in one call; the output is padded to the next 16-byte block, so 20 bytes
 * give 32 and 16 bytes also give 32.
 */
package com.dravovel.xxyt.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密（ECB，PKCS5 填充）；key 为 16/24/32 字节。
 */
public class CryptUtil {

	/** key 不合用时为空数组 */
	public static byte[] aesEncrypt(byte[] data, byte[] key) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
			return cipher.doFinal(data);
		} catch (Exception e) {
			return new byte[0];
		}
	}
}
