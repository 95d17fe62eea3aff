package app.melrotec

import android.content.Context
import android.net.ConnectivityManager
import java.io.InputStream

/**
 * Helpers of the config loading: reading an asset, checking the network.
 */
object ConfigUtils {

    @Volatile
    private var initialized = false

    /** Marks the config pipe as set up; the helpers keep no other state. */
    @JvmStatic
    fun initialize() {
        initialized = true
    }

    @JvmStatic
    fun readText(stream: InputStream): String = stream.bufferedReader().use { it.readText() }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            ?: return false
        return manager.activeNetworkInfo?.isConnected == true
    }
}
