/*
 * Base activity for promo screens. It holds a replaying dependencies stream, passes activity
 * results on to registered listeners, and finishes with RESULT_OK plus a promo action code stored
 * under "PromoActivity.Result". Dependencies are pushed in through provideDependencies and read
 * through the read-only dependencies stream, so a late subscriber still receives the latest value.
 */
package promo.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.Observable
import app.activity.ActivityResultSource
import app.activity.ActivityResultSource.ActivityResultListener
import app.dependencies.Dependencies as PromosDependencies
import io.reactivex.subjects.BehaviorSubject
import java.util.LinkedHashSet

abstract class PromoActivityBase : AppCompatActivity(), ActivityResultSource {
    protected val dependenciesSubject: BehaviorSubject<PromosDependencies> = BehaviorSubject.create()
    /**
     * Insertion-ordered set: listeners are called in the order they were registered, and adding
     * the same listener twice has no effect.
     */
    private val listeners: MutableSet<ActivityResultListener> = LinkedHashSet()
    val dependencies: Observable<PromosDependencies> = dependenciesSubject.hide()

    companion object {

    }

    override fun addListener(listener: ActivityResultListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: ActivityResultListener) {
        listeners.remove(listener)
    }

    protected fun finishCancelled() {
        finishWithResult(0)
    }

    protected fun finishWithActionA() {
        finishWithResult(4541)
    }

    protected fun finishWithActionB() {
        finishWithResult(5567)
    }

    /**
     * Every finish path, cancel included, reports RESULT_OK; only the extra's code (0, 4541 or
     * 5567) tells the outcomes apart.
     */
    private fun finishWithResult(promoActionCode: Int) {
        val bundle = Bundle()
        bundle.putInt("PromoActivity.Result", promoActionCode)
        val intent = Intent().putExtras(bundle)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs after the superclass handling, over a copy: a listener may remove itself here.
        for (listener in listeners.toList()) {
            listener.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun provideDependencies(provider: PromosDependencies) {
        dependenciesSubject.onNext(provider)
    }


}
