/*
 * Generates, writes and loads RSA keys and encrypts with them, using the platform's default
 * providers. generateKeyPair passes each DER encoding to writePem, which writes a Base64 PEM file.
 * loadPublicKey turns such PEM text, or bare Base64, back into an RSAKey that encryptWithKey uses.
 * No state is kept between calls.
 */
package com.rennevan.visit.rsa;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA加密工具(使用系统自带的Provider)
 */
public class RSATool {

	/**
	 * The constructor is package-private, so code outside com.rennevan.visit.rsa gets instances
	 * from RSAToolFactory.
	 */
	RSATool() {
	}

	/** 生成新的密钥对, 以PEM格式写入两个文件 */
	public void generateKeyPair(File publicFile, File privateFile) throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		// The public file is written first, so if the private write fails the public file is
		// already on disk. The private encoding is PKCS#8, which is why its label is PRIVATE KEY.
		writePem(publicFile, "PUBLIC KEY", pair.getPublic().getEncoded());
		writePem(privateFile, "PRIVATE KEY", pair.getPrivate().getEncoded());
	}

	/** 加载公钥: PEM文本或X.509 SubjectPublicKeyInfo的Base64 */
	public RSAKey loadPublicKey(String text) throws Exception {
		// Strips every -----...----- armour line and all whitespace, so a 64-column PEM block
		// becomes one Base64 string. A body that is not SubjectPublicKeyInfo DER fails in
		// generatePublic.
		String base64 = text.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
		X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.decode(base64, Base64.DEFAULT));
		return new RSAKey(KeyFactory.getInstance("RSA").generatePublic(spec));
	}

	/** RSA/ECB/PKCS1Padding 加密 */
	public byte[] encryptWithKey(byte[] data, RSAKey key) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key.getKey());
		// PKCS#1 v1.5 padding takes at most the modulus length minus 11 bytes, which is 117 for a
		// 1024-bit key. Longer data makes doFinal throw.
		return cipher.doFinal(data);
	}

	private static void writePem(File file, String type, byte[] der) throws IOException {
		File dir = file.getAbsoluteFile().getParentFile();
		if (dir != null && !dir.exists() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		String base64 = Base64.encodeToString(der, Base64.NO_WRAP);
		StringBuilder sb = new StringBuilder("-----BEGIN ").append(type).append("-----\n");
		// Wraps at 64 characters: a 216-character string gives lines of 64, 64, 64 and 24.
		for (int i = 0; i < base64.length(); i += 64) {
			sb.append(base64, i, Math.min(i + 64, base64.length())).append('\n');
		}
		sb.append("-----END ").append(type).append("-----\n");
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(sb.toString().getBytes(StandardCharsets.US_ASCII));
		} finally {
			out.close();
		}
	}
}
