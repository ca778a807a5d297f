package logic;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The message protocol with the server: AES/CBC with one fixed key and IV, cipher text sent as
 * hex.
 */
public class EncodeDecodeAES {
	private static final String KEY = "cityguardian0001";
	private static final String IV = "guardianiv000001";

	/**
	 * A new Cipher is built per call with the same key and IV. Each string gives 16 UTF-8 bytes,
	 * so the cipher is AES-128.
	 */
	private Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"), new IvParameterSpec(IV.getBytes("UTF-8")));
		return cipher;
	}

	/**
	 * This returns raw bytes. bytesToHex turns them into the hex form decrypt takes.
	 */
	public byte[] encrypt(String text) throws Exception {
		return cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8"));
	}

	/**
	 * Takes the cipher text as hex and returns the plain bytes.
	 */
	public byte[] decrypt(String hex) throws Exception {
		hex = hex.trim();
		// With an odd length, the last character is ignored. A non-hex pair throws
		// NumberFormatException.
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return cipher(Cipher.DECRYPT_MODE).doFinal(data);
	}

	public static String bytesToHex(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			// Each byte becomes two lowercase digits, so 0x0f gives "0f". The mask keeps negative
			// bytes from sign-extending.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
