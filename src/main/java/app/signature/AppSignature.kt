/*
 * Builds a string from the signing certificates of the running app's package, or returns an empty
 * string if the package or SHA1 digest is unavailable.
 */
package app.signature

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object AppSignature {

    // Base64 SHA1 of every signing certificate, joined by ':'
    @JvmStatic
    fun signatureHash(ctx: Context): String {
        return try {
            val info = ctx.packageManager.getPackageInfo(ctx.packageName,
                    PackageManager.GET_SIGNATURES)
            val builder = StringBuilder()
            val md = MessageDigest.getInstance("SHA1")
            for (signature in info.signatures!!) {
                md.update(signature.toByteArray())
                // digest() resets md, so each certificate is hashed alone; Base64.DEFAULT ends
                // each encoded piece with a newline.
                builder.append(Base64.encodeToString(md.digest(), Base64.DEFAULT))
                builder.append(":")
            }
            // Drops the trailing ':'; with no signatures the builder stays empty and "" is
            // returned.
            if (builder.isNotEmpty()) {
                builder.setLength(builder.length - 1)
            }
            builder.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        } catch (e: NoSuchAlgorithmException) {
            ""
        }
    }

}
