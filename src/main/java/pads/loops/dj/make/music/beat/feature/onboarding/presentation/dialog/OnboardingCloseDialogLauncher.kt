/*
 * Shows a close-confirmation dialog fragment on an activity held by a weak reference and returns
 * the fragment's first result as a Single<Boolean>. A dialog already added under FRAGMENT_TAG is
 * reused, so repeated calls observe the dialog that is showing.
 */
package pads.loops.dj.make.music.beat.feature.onboarding.presentation.dialog

import io.reactivex.Single
import androidx.fragment.app.FragmentActivity
import app.onboarding.dialog.OnboardingCloseDialogInteractor
import java.lang.ref.WeakReference

class OnboardingCloseDialogLauncher(activity: FragmentActivity) : OnboardingCloseDialogInteractor {

    private val activityRef = WeakReference(activity)

    private companion object {
        private const val FRAGMENT_TAG = "OnboardingCloseDialogFragment"
    }

    override fun confirmClose(args: OnboardingCloseDialogContent): Single<Boolean> {
        // Once the activity has been collected, the returned Single never emits and never
        // completes.
        val activity = activityRef.get() ?: return Single.never()
        // Flushing pending transactions lets findFragmentByTag see a dialog whose add was
        // committed but not yet run.
        val fragmentManager = activity.getSupportFragmentManager().apply { executePendingTransactions() }
        val fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG) as OnboardingCloseDialogFragment?
            ?: OnboardingCloseDialogFragment
                .newInstance(args)
                .also {
                    fragmentManager
                        .beginTransaction()
                        .add(it, FRAGMENT_TAG)
                        .commit()
                }
        return fragment
            .observeResult()
            .firstOrError()
    }
}
