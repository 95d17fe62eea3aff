/*
 * Reports whether a fragment tagged for the onboarding close dialog is registered with the
 * activity's fragment manager, checked lazily on each subscription.
 */
package app.onboarding5

import io.reactivex.Single
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import ui.handlers.Handler2

class CloseDialogShownCheck(activity: FragmentActivity) : Handler2<Unit, Single<Boolean>>{

    private val activityRef = WeakReference(activity)

    override fun execute(input: Unit): Single<Boolean> {
        return Single.fromCallable {
            // A garbage-collected activity yields false.
            this.activityRef.get()?.supportFragmentManager?.findFragmentByTag("OnboardingCloseDialogFragment") != null
        }
    }
}
