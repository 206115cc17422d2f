/*
 * Generates a fresh 2048-bit RSA pair per run, signs a small JSON text with it, and checks that
 * doCheck accepts only that pair's signature of that exact text.
 */
package com.lib.jsmaster.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The purchase signature check: what it refuses, beside the one signature that it accepts. */
@RunWith(RobolectricTestRunner.class)
public class CipherUtilTest {

    /**
     * Signs the way doCheck verifies: SHA256WithRSA over UTF-8 bytes, Base64 out.
     */
    private static String sign(KeyPair keys, String content) throws Exception {
        Signature signature = Signature.getInstance("SHA256WithRSA");
        signature.initSign(keys.getPrivate());
        signature.update(content.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(signature.sign(), Base64.DEFAULT);
    }

    @Test
    public void refusesAllButTheKeysOwnSignatureOfTheData() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        // Base64 of the X.509 encoding, the form doCheck decodes.
        String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT);
        String data = "{\"productId\":\"coins_60\",\"purchaseState\":0}";
        String sign = sign(keys, data);

        assertTrue(CipherUtil.doCheck(data, sign, publicKey));
        // Changing the price text, signing other data, a non-Base64 signature and an empty key
        // must each give false, not throw.
        assertFalse(CipherUtil.doCheck(data.replace("60", "600"), sign, publicKey));
        assertFalse(CipherUtil.doCheck(data, sign(keys, "other data"), publicKey));
        assertFalse(CipherUtil.doCheck(data, "not a signature!", publicKey));
        assertFalse(CipherUtil.doCheck(data, sign, ""));
        // Both empty: it fails before verifying and still gives false.
        assertFalse(CipherUtil.doCheck(data, "", ""));
    }
}
