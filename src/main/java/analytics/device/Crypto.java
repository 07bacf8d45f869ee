package analytics.device;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * The upload's encryption: a fresh AES key for each request, sent encrypted with the server's RSA
 * public key.
 */
public final class Crypto {

    private Crypto() {
    }

    public static final class CryptoUtils {
        private static final SecureRandom random = new SecureRandom();

        private CryptoUtils() {
        }

        /** A new 128-bit AES key. */
        public static byte[] generateKey() {
            // 16 bytes make an AES-128 key. The one SecureRandom is shared by every call.
            byte[] key = new byte[16];
            random.nextBytes(key);
            return key;
        }
    }

    public static final class CipherUtils {
        private CipherUtils() {
        }

        /**
         * Encrypts with the RSA public key given in X.509 form; an unusable key gives an empty
         * result.
         */
        public static byte[] encrypt(byte[] keyData, byte[] plain) {
            try {
                // keyData must be an X.509 SubjectPublicKeyInfo encoding. A bad key, like any
                // other failure in this block, ends in the catch and gives an empty array.
                PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyData));
                // PKCS#1 v1.5 padding takes 11 bytes, so plain can be at most the modulus size
                // minus 11 (245 bytes for a 2048-bit key).
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, key);
                return cipher.doFinal(plain);
            } catch (Exception e) {
                return new byte[0];
            }
        }
    }
}
