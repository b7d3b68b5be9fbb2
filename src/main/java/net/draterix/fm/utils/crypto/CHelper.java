package net.draterix.fm.utils.crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.HexFormat;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Derives a key from the password (PBKDF2) and keeps it for the session.
 */
public class CHelper {

	private static final byte[] SALT = "net.draterix.fm".getBytes(StandardCharsets.UTF_8);

	private static byte[] key;

	private CHelper() {
	}

	public static void init(char[] password) throws GeneralSecurityException {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
		key = factory.generateSecret(new PBEKeySpec(password, SALT, 65536, 256)).getEncoded();
	}

	/**
	 * SHA-256 of the key, in hex: what is stored as the user's password hash.
	 */
	public static String getKeyHash() throws GeneralSecurityException {
		return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(key));
	}
}
