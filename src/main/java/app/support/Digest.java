package app.support;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Digest {

    /**
     * Indexed by a nibble (0 to 15), so each byte becomes two lowercase hex chars.
     */
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private Digest() {
    }

    /**
     * Lowercase 32-character MD5 hex of the UTF-8 bytes of text (a null text digests as "").
     */
    public static String digest(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest((text == null ? "" : text).getBytes(Charset.forName("UTF-8")));
            // Two chars per byte, so MD5's 16 bytes give the 32-char result.
            char[] out = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                // The mask drops sign extension, so byte -85 (0xAB) becomes 171, giving 'a' then
                // 'b'.
                int b = bytes[i] & 0xFF;
                out[i * 2] = HEX[b >>> 4];
                out[i * 2 + 1] = HEX[b & 0x0F];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // MD5 is always present on Android and the JDK
            throw new IllegalStateException(e);
        }
    }
}
