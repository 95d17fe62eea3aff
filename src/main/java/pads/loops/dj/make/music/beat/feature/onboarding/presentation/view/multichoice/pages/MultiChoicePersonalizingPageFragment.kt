/*
 * Shows a progress step with a progress bar and a Lottie animation. The pair gives the current
 * step (first) and the bar maximum (second). When the animation ends or is cancelled, the fragment
 * calls onPersonalizingEndCallback and drops its reference to the view. Lifecycle methods pause
 * and resume the animation along with the fragment, and detach and cancel it when the view is
 * destroyed.
 */
package pads.loops.dj.make.music.beat.feature.onboarding.presentation.view.multichoice.pages

import android.animation.Animator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.onboarding.PageChoiceData
import com.airbnb.lottie.LottieAnimationView
import databinding.MultiChoicePersonalizingPageBinding
import io.reactivex.functions.Consumer
import resources.LayoutIds
import resources.ViewIds

class MultiChoicePersonalizingPageFragment(
    private val onBoardingProgressIndicator: Pair<Int, Int>,
    private val canLeavePage: Consumer<PageChoiceData>,
    private val onPersonalizingEndCallback: () -> Unit,
) : BaseMultiChoicePageFragment() {
    override fun getLayoutResId() =
        LayoutIds.v_multi_choice_on_boarding_personalizing_progress

    private lateinit var binding: MultiChoicePersonalizingPageBinding

    /**
     * The pair's first value is used both as the bar progress and as the value sent in
     * tryLeavePage.
     */
    private val progress = onBoardingProgressIndicator.first

    /**
     * Nullable so it can be cleared after the animation finishes or the view is destroyed. Later
     * lifecycle calls then do nothing through the safe calls.
     */
    @Suppress("kotlin:S6291")
    private var animationView: LottieAnimationView? = null

    override fun tryLeavePage() {
        canLeavePage.accept(PageChoiceData(progress, true))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = MultiChoicePersonalizingPageBinding
            .inflate(layoutInflater)

        return binding.root
    }

    @Suppress("kotlin:S3776")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Max is set before progress because ProgressBar clamps progress to the current max. For
        // the pair (7, 10), max becomes 10 first, then progress 7.
        binding.progressBar.max = onBoardingProgressIndicator.second
        binding.progressBar.progress = progress
        // Found by id rather than through the binding. If the layout has no such view, this stays
        // null and the end callback never fires.
        animationView = view.findViewById(ViewIds.lottieProgress)
        animationView?.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}

            // End and cancel behave the same: they run the callback and then null the view, so
            // pause, resume and destroy after completion are no-ops.
            override fun onAnimationEnd(animation: Animator) {
                onPersonalizingEndCallback()
                animationView = null
            }

            override fun onAnimationCancel(animation: Animator) {
                onPersonalizingEndCallback()
                animationView = null
            }
        })
    }

    override fun onDestroyView() {
        // Listeners are removed before cancelAnimation, so cancelling here does not trigger
        // onAnimationCancel or the end callback.
        animationView?.removeAllAnimatorListeners()
        animationView?.cancelAnimation()
        animationView = null
        super.onDestroyView()
    }

    override fun onPause() {
        animationView?.pauseAnimation()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        animationView?.resumeAnimation()
    }
}
