/*
 * Encrypts a byte array with AES in CBC mode and PKCS5 padding, using the caller's key and IV
 * exactly as given, and returns only the ciphertext without the IV.
 */
package hp.nic.rohtangpermit.util;

import android.annotation.SuppressLint;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@SuppressLint("TrulyRandom")
public class AesCipher {
    public static byte[] encrypt(byte[] iv, byte[] key, byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        /* ---------- perform AES in CBC mode with PKCS5 padding --------- */
        final IvParameterSpec ivParameterSpec;
        final SecretKeySpec secretKeySpec;
        final Cipher cipher;

        ivParameterSpec = new IvParameterSpec(iv);
        // The key length selects the AES variant (16, 24 or 32 bytes); other lengths make init
        // throw InvalidKeyException.
        secretKeySpec = new SecretKeySpec(key, "AES");

        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // CBC needs a 16-byte IV, otherwise InvalidAlgorithmParameterException is thrown here.
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
        // Padding always adds 1 to 16 bytes, so 20 input bytes give 32 output bytes and exactly 16
        // input bytes also give 32.
        return cipher.doFinal(data);
    }
}
