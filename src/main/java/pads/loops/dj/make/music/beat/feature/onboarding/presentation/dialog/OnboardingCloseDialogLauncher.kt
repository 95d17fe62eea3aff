package pads.loops.dj.make.music.beat.feature.onboarding.presentation.dialog

import an.w_2
import androidx.fragment.app.FragmentActivity
import app.onboarding.dialog.OnboardingCloseDialogInteractor
import java.lang.ref.WeakReference

/**
 * Shows the onboarding close dialog for the activity it was built with and exposes the dialog's
 * result.
 */
class OnboardingCloseDialogLauncher(activity: FragmentActivity) : OnboardingCloseDialogInteractor {

    /**
     * Held weakly so this launcher does not keep the activity alive after it is destroyed.
     */
    private val activityRef = WeakReference(activity)

    private companion object {
        private const val FRAGMENT_TAG = "OnboardingCloseDialogFragment"
    }

    override fun confirmClose(args: OnboardingCloseDialogContent): w_2<Boolean> {
        val activity = activityRef.get() ?: return w_2.z()
        val fragmentManager = activity.getSupportFragmentManager().apply { f0() }
        // A dialog already registered under FRAGMENT_TAG is reused, so a repeated call observes it
        // instead of adding a second one.
        val fragment = fragmentManager.j0(FRAGMENT_TAG) as OnboardingCloseDialogFragment?
            ?: OnboardingCloseDialogFragment
                .newInstance(args)
                .also {
                    fragmentManager
                        .p()
                        .d(it, FRAGMENT_TAG)
                        .h()
                }
        return fragment
            .observeResult()
            .F()
    }
}
