package com.zenronix.star.util;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption with a public key given as Base64 text of its X.509 encoding. Plain RSA without
 * padding (what "RSA" means on Android), so the same data always gives the same bytes: the server
 * keeps the encrypted pay password and compares later ones with it. Data longer than one block is
 * encrypted block by block and the blocks are joined.
 */
public class RSAUtils {
	private static final String KEY_ALGORITHM = "RSA";
	private static final String CIPHER_ALGORITHM = "RSA/ECB/NoPadding";

	public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
		byte[] keyBytes = android.util.Base64.decode(publicKey, android.util.Base64.DEFAULT);
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		RSAPublicKey key = (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
		Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// One byte less than the modulus keeps every block's value below the modulus.
		int blockSize = (key.getModulus().bitLength() + 7) / 8 - 1;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int offset = 0; offset < data.length; offset += blockSize) {
			int len = Math.min(blockSize, data.length - offset);
			out.write(cipher.doFinal(data, offset, len));
		}
		return out.toByteArray();
	}
}
