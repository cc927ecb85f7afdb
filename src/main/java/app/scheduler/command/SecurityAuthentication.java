package app.scheduler.command;

import android.util.Base64;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;
import timber.log.Timber;

public enum SecurityAuthentication implements Command<String> {
    REQUEST_SEED("q"),
    ENCRYPT_AND_RETURN_SEED("Q");

    private static final String ALGORITHM = "AES";
    private static final String CHARSET = "ASCII";
    private static final String MODE = "ECB";
    private static final String PADDING = "PKCS5Padding";
    private static final String TRANSFORMATION = ALGORITHM + "/" + MODE + "/" + PADDING;

    // AES-256 key
    private static final byte[] APP_ENCRYPTION_KEY = new byte[32];

    private static String SEED;

    private final String command;

    SecurityAuthentication(String command) {
        this.command = command;
    }

    private static byte[] encrypt(byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec keySpec = new SecretKeySpec(APP_ENCRYPTION_KEY, ALGORITHM);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);

        return cipher.doFinal(data);

    }


    @Override
    public String toCommand() {
        return command;
    }

    @Override
    public String toData() {

        if (this.equals(REQUEST_SEED)) {
            return toCommand();
        }

        String encrypted = "";

        try {

            byte[] SEEDBytes = Base64.decode(SEED.getBytes(CHARSET), Base64.DEFAULT);
            byte[] encryptedBytes = encrypt(SEEDBytes);
            byte[] p = new byte[SEEDBytes.length]; // Trim the output to the length of the seed.
            System.arraycopy(encryptedBytes, 0, p, 0, SEEDBytes.length);

            encrypted = Base64.encodeToString(p, Base64.DEFAULT); // Output is likely to contain line breaks

        } catch (Exception e) {
            e.printStackTrace();
        }

        return toCommand() + encrypted;
    }

    @Override
    public String parse(String command, String data) throws IOException {
        if (this.command.equals(command)) {
            if (this.equals(REQUEST_SEED)) {
                SEED = data;
                Timber.d("DEBUG - SecurityAuthentication: %s (SEED)", data);
                return SEED;
            }
            Timber.d("DEBUG - SecurityAuthentication: %s (NOT SEED)", data);
            return data;
        } else if (command.equals("\u0007")) {
            Timber.d("DEBUG - SecurityAuthentication: Error sending " + this.command);
            throw new IOException("Error sending " + this.command);
        } else {
            Timber.d("DEBUG - SecurityAuthentication: Waited for an answer to " + this.command + " but got a " + command + " message");
            throw new IOException("Waited for an answer to " + this.command + " but got a " + command + " message");
        }
    }
}
