package art.library.utils.licence;

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

/**
 * A plain reversible encoding of short texts shared by the client and its servers (Base64 of the
 * UTF-8 bytes), and the code that identifies this machine. Neither unlocks anything.
 */
public class Licence {

    public static String encrypt(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The text that {@link #encrypt(String)} encoded; throws when the value is not such an encoding
     * (callers then keep the value as it is).
     */
    public static String decrypt(String text) throws Exception {
        byte[] data = Base64.getDecoder().decode(text);
        // Round trip check: the decoder accepts "QQ" without padding as "A", but "A" re-encodes to
        // "QQ==", so only exact encoder output passes.
        if (!encrypt(new String(data, StandardCharsets.UTF_8)).equals(text)) throw new IllegalArgumentException("Not an encoded value");
        // REPORT makes bytes that are not valid UTF-8 throw instead of becoming replacement
        // characters.
        return StandardCharsets.UTF_8.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT)
                .decode(ByteBuffer.wrap(data)).toString();
    }

    /**
     * A code for this application on this machine: the SHA-256 of the application code and the
     * host name, in hexadecimal groups.
     */
    public static String codeGeneration(String applicationCode) throws Exception {
        String host = InetAddress.getLocalHost().getHostName();
        byte[] hash = MessageDigest.getInstance("SHA-256").digest((applicationCode + "@" + host).getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        // Only the first 16 of the 32 hash bytes are used, as four groups of eight hex digits
        // joined by dashes.
        for (int i = 0; i < 16; i++) {
            if (i > 0 && i % 4 == 0) sb.append('-');
            sb.append(String.format("%02X", hash[i]));
        }
        return sb.toString();
    }
}
