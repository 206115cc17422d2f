/*
 * Verifies an RSA signature with SHA-256 over the UTF-8 bytes of the purchase data, turning every
 * failure into false rather than an exception.
 */
package com.lib.jsmaster.sdk;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks the signature of a purchase's data against the game's payment public key.
 */
public class CipherUtil {

    private static final String SIGN_ALGORITHM = "SHA256WithRSA";

    /**
     * @param content   the purchase data, as signed
     * @param sign      the signature, Base64
     * @param publicKey the public key, Base64 X.509
     * @return true only when the signature is the key's signature of the content; false for any
     * bad or missing input
     */
    public static boolean doCheck(String content, String sign, String publicKey) {
        try {
            // Decoding happens inside the try, so a malformed or empty key ends in false.
            byte[] encodedKey = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey pubKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encodedKey));
            Signature signature = Signature.getInstance(SIGN_ALGORITHM);
            signature.initVerify(pubKey);
            // The bytes must be the exact signed text; changing "60" to "600" makes verify return
            // false.
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            // Null input, bad Base64, an unusable key and a malformed signature all land here.
            return false;
        }
    }
}
