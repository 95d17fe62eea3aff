/*
 * Shows a special offer screen with a 60-second countdown that dismisses the offer when it runs
 * out. In onCreate the navigation argument sets the hide flags and configures the view model, then
 * the offer is loaded. initViews wires the buttons and visibility, and observeViewModel fills in
 * the texts. The countdown runs only between onResume and onPause: each pause folds the time run
 * so far into accumulatedTime, and the next resume continues from that total.
 */
package pads.loops.dj.make.music.beat.feature.onboarding.presentation.view.specialoffer

import android.os.Bundle
import android.os.Parcelable
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import databinding.SpecialOfferBinding
import onboarding4.OnBoardingModule
import rx.logError
import extensions.setVisible
import extensions.subscribeOn
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import org.kodein.di.Copy
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import org.kodein.di.android.x.closestKodein
import pads.loops.dj.make.music.beat.common.navigation.arguments.SpecialOfferNavigationArgument
import pads.loops.dj.make.music.beat.feature.onboarding.presentation.view.BaseOnboardingFragment
import pads.loops.dj.make.music.beat.feature.onboarding.presentation.viewmodel.specialoffer.SpecialOfferViewModel
import resources.LayoutIds

class SpecialOfferFragment : BaseOnboardingFragment<SpecialOfferViewModel>() {

    companion object {
        /**
         * The bundle key must match the one readNavigationArgument reads, or the argument is
         * silently ignored.
         */
        fun newInstance(args: SpecialOfferNavigationArgument): SpecialOfferFragment = SpecialOfferFragment().apply {
            arguments = androidx.core.os.bundleOf("navigation_argument" to args)
        }

        /**
         * The countdown length in milliseconds, so 60 seconds.
         */
        private const val TIME_TO_COMPLETE = 60000L
    }

    private var hidePriceAndTrial: Boolean = false
    private var hideCloseButton: Boolean = false

    /**
     * Built lazily on first access, from the closest parent container (copying none of its
     * bindings) plus the onboarding module's bindings.
     */
    override val kodein: Kodein = closestKodein().provideDelegate(this, SpecialOfferFragment::kodein).let { parentKodein ->
        Kodein.lazy {
            extend(parentKodein.value, copy = Copy.None)
            import(OnBoardingModule.create())
        }
    }

    // The view model is one per screen (AndroidLifecycleScope): the screen is its context.
    override val kodeinContext: org.kodein.di.KodeinContext<*> = org.kodein.di.generic.kcontext<androidx.lifecycle.LifecycleOwner>(this)

    override val layoutId = LayoutIds.fragment_special_offer

    override val viewModel: SpecialOfferViewModel by instance()

    private lateinit var binding: SpecialOfferBinding
    private lateinit var timerViews: Array<TextView>

    /**
     * Wall-clock time when the current run subscribed; together with accumulatedTime it gives the
     * total elapsed time across pauses.
     */
    private var lastResumeTime = AtomicLong(-1L)
    private var accumulatedTime = AtomicLong(0L)
    /**
     * Starts out disposed, so a pause before any start stores nothing.
     */
    private var timerSubscription: io.reactivex.disposables.Disposable = io.reactivex.disposables.Disposables.disposed()
    private var timerExpired: Boolean = false

    override fun initViews(view: View) {
        with(binding) {
            btnSpecialOfferAction.setOnClickListener {
                viewModel.observeTrialPurchase()
            }
            if (hideCloseButton) {
                ivOnboardingSpecialOfferClose.setVisible(false)
            } else {
                ivOnboardingSpecialOfferClose.setOnClickListener {
                    // Disposing first stops the countdown, so its completion cannot also call
                    // onDismiss.
                    timerSubscription.dispose()
                    viewModel.onDismiss()
                }
            }
            if (hidePriceAndTrial) {
                // INVISIBLE rather than GONE keeps the layout space of the hidden views.
                tvSpecialOfferPrice.visibility = View.INVISIBLE
                tvSpecialOfferPolicy.visibility = View.INVISIBLE
                shimmerOnboardingSpecialOfferPriceAndTrial.visibility = View.INVISIBLE
            } else {
                // Lets the links in the HTML policy text respond to taps.
                tvSpecialOfferPolicy.movementMethod = LinkMovementMethod()
            }
        }
        bindTimerViews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readNavigationArgument()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SpecialOfferBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun observeViewModel(viewModel: SpecialOfferViewModel) {
        with(binding) {
            viewModel
                .specialOfferObservable
                .subscribeOn(this@SpecialOfferFragment) { data ->
                    tvSpecialOfferTitle.text = data.title
                    tvSpecialOfferSubtitle.text = data.subTitle
                    btnSpecialOfferAction.text = data.buttonText
                    if (!hidePriceAndTrial) {
                        // The shimmer shows while no price text has arrived and hides once the
                        // price is non-blank.
                        shimmerOnboardingSpecialOfferPriceAndTrial.setVisible(data.priceText.isBlank())
                        tvSpecialOfferPrice.text = data.priceText
                        tvSpecialOfferPolicy.text = androidx.core.text.HtmlCompat.fromHtml(data.policyText, 0)
                    }
                }
        }
    }

    override fun onPause() {
        super.onPause()
        // Freezes the elapsed time, so time spent in the background does not count.
        pauseTimer()
    }

    override fun onResume() {
        super.onResume()
        startTimer()
    }

    fun bindTimerViews() {
        timerViews = arrayOf(
            binding.tvSpecialOfferTimerDigit0,
            binding.tvSpecialOfferTimerDigit1,
            binding.tvSpecialOfferTimerDigit2,
            binding.tvSpecialOfferTimerDigit3
        )
    }

    fun pauseTimer() {
        if (timerSubscription.isDisposed.not()) {
            accumulatedTime.set(getElapsedTime())
            timerSubscription.dispose()
        }
    }

    fun startTimer() {
        // Ticks every 16 ms; takeUntil stops after the first tick past 60 s, and ticks the main
        // thread cannot keep up with are dropped.
        timerSubscription = io.reactivex.Flowable.interval(16L, TimeUnit.MILLISECONDS)
            .doOnSubscribe {
                // Marks the start of this run, so the elapsed time counts from the subscription,
                // not from creation.
                lastResumeTime.set(System.currentTimeMillis())
            }
            .takeUntil { getElapsedTime() > TIME_TO_COMPLETE }
            .onBackpressureDrop()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Shows the remaining milliseconds, e.g. after 14130 ms elapsed it renders
                    // 45870.
                    renderTime(TIME_TO_COMPLETE - getElapsedTime())
                    if (timerExpired) {
                        pauseTimer()
                    }
                },
                { it.logError("Error on special offer's timer") },
                {
                    // On completion the display is set to zero and the offer is dismissed.
                    renderTime(0L)
                    viewModel.onDismiss()
                }
            )
    }

    private fun getElapsedTime(): Long {
        // For example, 20000 ms accumulated before a pause plus 5000 ms since the resume gives
        // 25000.
        return accumulatedTime.get() + (System.currentTimeMillis() - lastResumeTime.get())
    }

    // Left-pads the value with zeros to five digits; the timer views show the leading ones.
    private fun renderTime(time: Long) {
        val digits = time.toString()
        // Example: 9870 gives one leading zero, so the views read 0, 9, 8, 7. A zero value shows 0
        // in every view.
        val leadingZeros = 5 - digits.length
        var index = 0
        // index is incremented in the condition, so the else branch subtracts one to get back the
        // position of the current view.
        timerViews.forEach { timerView ->
            timerView.text =
                if (index++ < leadingZeros) "0"
                else digits.getOrNull(index - 1 - leadingZeros)?.toString() ?: "0"
        }
    }

    fun readNavigationArgument() {
        // The cast assumes any stored argument is of this type.
        val navigationArgument: SpecialOfferNavigationArgument? =
            arguments?.let { it.getParcelable<Parcelable>("navigation_argument") as SpecialOfferNavigationArgument }
        // With no arguments the flags stay false and the view model keeps its defaults.
        navigationArgument?.let {
            hidePriceAndTrial = it.hideBottomTexts
            hideCloseButton = it.hideCloseButton
            viewModel.setDismissed(it.hideCloseButton)
            viewModel.setSamplePack(it.samplePack)
            viewModel.setSamplePackPosition(it.notificationId)
            viewModel.setUnsubscribedPromo(it.isUnsubscribedOffer)
        }
        // Called whether or not an argument was found.
        viewModel.loadSpecialOffer()
    }
}
