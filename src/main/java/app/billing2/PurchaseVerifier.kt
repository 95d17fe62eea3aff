package app.billing2

import android.util.Base64
import java.security.KeyFactory
import java.security.PublicKey
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/**
 * Checks that a purchase's JSON was signed by the store with the key whose public half the app
 * holds (base64 X.509, RSA, SHA1withRSA as Google Play signs). Without a key, JSON or signature
 * there is nothing to check against, and the purchase is refused.
 */
internal object PurchaseVerifier {
    private const val TAG = "PurchaseVerifier"

    fun verifyPurchase(base64PublicKey: String, signedData: String, signature: String, logger: AppLogger): Boolean {
        if (base64PublicKey.isEmpty() || signedData.isEmpty() || signature.isEmpty()) {
            logger.logWarning(TAG, "Purchase verification failed: missing key, data or signature")
            return false
        }
        return try {
            val key = generatePublicKey(base64PublicKey)
            val signatureBytes = Base64.decode(signature, Base64.DEFAULT)
            val verifier = Signature.getInstance("SHA1withRSA")
            verifier.initVerify(key)
            verifier.update(signedData.toByteArray())
            val verified = verifier.verify(signatureBytes)
            if (!verified) logger.logWarning(TAG, "Signature verification failed")
            verified
        } catch (e: Exception) {
            logger.logError(TAG, "Purchase verification failed", e)
            false
        }
    }

    private fun generatePublicKey(encodedPublicKey: String): PublicKey {
        val decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT)
        return KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(decodedKey))
    }
}
