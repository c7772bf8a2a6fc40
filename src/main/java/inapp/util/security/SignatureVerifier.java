/*
 * Verifies a SHA1withRSA signature over the UTF-8 bytes of signedData, using an RSA public key
 * given as base64 X.509 bytes.
 */
package inapp.util.security;

import android.text.TextUtils;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a purchase's signature against the app's public key (base64 X.509) with SHA1withRSA.
 */
public class SignatureVerifier {
    public static boolean verify(String base64PublicKey, String signedData, String base64Signature) {
        // An empty key or signature fails at once; signedData is not checked here, but a null one
        // throws in getBytes and so returns false through the catch.
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(base64Signature)) return false;
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(key);
            signature.update(signedData.getBytes("UTF-8"));
            return signature.verify(Base64.decode(base64Signature, Base64.DEFAULT));
        } catch (Exception e) {
            // Any failure, such as bad base64, a bad key or an unknown algorithm, counts as an
            // invalid signature.
            return false;
        }
    }
}
