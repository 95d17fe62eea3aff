/*
 * Base activity that keeps the window immersive by reapplying its UI flags on create, when focus
 * returns and when the extra flags change. It calls dispose() in onDestroy.
 */
package app.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.disposables.CompositeDisposable
import state.DisposableHolder

abstract class BaseImmersiveActivity : AppCompatActivity(), DisposableHolder {

    private val disposables = CompositeDisposable()

    private var extraUiFlags = 0

    // SYSTEM_UI_FLAG_IMMERSIVE_STICKY | SYSTEM_UI_FLAG_HIDE_NAVIGATION
    private val baseUiFlags = 4098

    override val disposable
        get() = disposables


    fun applyImmersiveMode() {
        val decorView = window?.decorView
        // Extra flags are ORed onto the base set, so they can add bits but never clear the base
        // ones.
        decorView?.systemUiVisibility = baseUiFlags or extraUiFlags
    }

    /**
     * Replaces the earlier extra flags rather than merging with them; passing 0 returns to the
     * base set.
     */
    fun setExtraUiFlags(flags: Int) {
        extraUiFlags = flags
        applyImmersiveMode()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyImmersiveMode()
    }

    override fun onDestroy() {
        super.onDestroy()
        dispose()
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) applyImmersiveMode()
    }


}
