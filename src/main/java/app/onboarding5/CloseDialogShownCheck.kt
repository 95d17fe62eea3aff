package app.onboarding5

import an.w_2
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import ui.handlers.Handler2

class CloseDialogShownCheck(activity: FragmentActivity) : Handler2<Unit, w_2<Boolean>>{

    /**
     * Weak reference so this check does not keep the activity alive. Once the activity is
     * collected, the check yields false.
     */
    private val activityRef = WeakReference(activity)

    override fun execute(input: Unit): w_2<Boolean> {
        return w_2.v {
            this.activityRef.get()?.supportFragmentManager?.findFragmentByTag("OnboardingCloseDialogFragment") != null
        }
    }
}
