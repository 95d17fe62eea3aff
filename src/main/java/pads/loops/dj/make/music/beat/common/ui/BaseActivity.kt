/*
 * Keeps the activity window in sticky immersive mode and gives subclasses a CompositeDisposable
 * for their subscriptions. The combined system UI flags are applied in onCreate, again whenever
 * the window regains focus, and on every call to setSystemUiFlags. onDestroy calls dispose() from
 * DisposableHolder after the superclass has finished.
 */
package pads.loops.dj.make.music.beat.common.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.disposables.CompositeDisposable
import state.DisposableHolder

abstract class BaseActivity : AppCompatActivity(), DisposableHolder {
    // Hides the navigation bar in sticky immersive mode
    private val immersiveFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

    override val disposable: CompositeDisposable = CompositeDisposable()

    private var systemUiFlags: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applySystemUiFlags()
    }

    override fun onDestroy() {
        super.onDestroy()
        dispose()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The system can clear these flags while the window is unfocused, such as when a dialog is
        // shown, so they are reapplied when focus returns.
        if (hasFocus) {
            applySystemUiFlags()
        }
    }

    protected fun setSystemUiFlags(flags: Int) {
        systemUiFlags = flags
        applySystemUiFlags()
    }

    private fun applySystemUiFlags() {
        // The immersive flags are always ORed in, so setSystemUiFlags(0) still hides the
        // navigation bar in sticky mode.
        window?.decorView?.systemUiVisibility = systemUiFlags or immersiveFlags
    }
}
