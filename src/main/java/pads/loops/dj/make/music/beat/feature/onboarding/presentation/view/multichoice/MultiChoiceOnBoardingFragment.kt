package pads.loops.dj.make.music.beat.feature.onboarding.presentation.view.multichoice

import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import app.onboarding.OnBoardingPage
import extensions.subscribeOn
import org.kodein.di.Kodein
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance
import org.kodein.di.Copy
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import app.imageloading.PackCoverLoader
import pads.loops.dj.make.music.beat.common.navigation.arguments.OnboardingNavigationArgument
import pads.loops.dj.make.music.beat.feature.onboarding.R
import pads.loops.dj.make.music.beat.feature.onboarding.databinding.FragmentMultiChoiceOnBoardingBinding
import onboarding4.MultiChoiceOnBoardingModuleHolder
import pads.loops.dj.make.music.beat.feature.onboarding.domain.usecase.GetMultiChoiceOnBoardingPacksUseCase
import pads.loops.dj.make.music.beat.feature.onboarding.presentation.adapter.multichoice.MultiChoiceOnBoardingAdapter
import pads.loops.dj.make.music.beat.feature.onboarding.presentation.adapter.multichoice.MultiChoiceOnBoardingItemDecoration
import pads.loops.dj.make.music.beat.feature.onboarding.presentation.view.BaseOnboardingFragment
import onboarding2.MultiChoiceOnBoardingViewModel
import pads.loops.dj.make.music.beat.util.promo.config.onboarding.feature.multichoice.MultiChoiceOnBoardingPageType

class MultiChoiceOnBoardingFragment :
    BaseOnboardingFragment<MultiChoiceOnBoardingViewModel>(),
    ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Builds a child Kodein container on first use: it extends the closest parent container
     * without copying its bindings and adds the multi-choice onboarding module. The properties
     * below that use instance() resolve through it.
     */
    override val kodein: Kodein = run {
        val parentKodein by closestKodein()
        Kodein.lazy {
            extend(parentKodein, copy = Copy.None)
            import(MultiChoiceOnBoardingModuleHolder.module)
        }
    }
    // The view model is one per screen (AndroidLifecycleScope): the screen is its context.
    override val kodeinContext: org.kodein.di.KodeinContext<*> = org.kodein.di.generic.kcontext<androidx.lifecycle.LifecycleOwner>(this)
    override val layoutId: Int = R.layout.fragment_multi_choice_on_boarding
    override val viewModel: MultiChoiceOnBoardingViewModel by instance()
    private val multiChoiceOnBoardingItemDecoration: MultiChoiceOnBoardingItemDecoration by instance()
    private val getMultiChoiceOnBoardingPacksUseCase: GetMultiChoiceOnBoardingPacksUseCase by instance()
    private val packCoverLoader: PackCoverLoader by instance()

    private var hasArguments = false

    /**
     * Assigned in onCreateView. onGlobalLayout, onViewCreated, bindViewModel and styleButton all
     * read it, so none of them may run before the view is inflated.
     */
    private lateinit var binding: FragmentMultiChoiceOnBoardingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments are parsed here, before any view exists, so the view model already holds
        // the navigation values when bindViewModel subscribes to it.
        parseArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This uses the fragment's own layoutInflater and no container, so the root comes back
        // without a parent and the fragment manager attaches it.
        binding = FragmentMultiChoiceOnBoardingBinding.inflate(layoutInflater)
        return binding.root
    }

    // Passes the space from the button's top edge to the bottom of its parent to the item decoration.
    override fun onGlobalLayout() {
        binding.seekButton.also {
            // The listener is removed first so the measurement runs on the first layout pass only,
            // not on every later relayout.
            it.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            // This is the parent's height minus the button's top, plus the button's top margin.
            // For example, a parent 800 px high, a button top at 700 and a top margin of 16 give
            // 116 px as the last item's bottom margin.
            multiChoiceOnBoardingItemDecoration.lastItemBottomMargin = (it.parent as View).height - it.top +
                (it.layoutParams as ViewGroup.MarginLayoutParams).topMargin
        }
    }

    /**
     * Inside with(binding), plain this is the binding, so the fragment has to be named as
     * this@MultiChoiceOnBoardingFragment wherever it is passed as a listener, owner or fragment.
     */
    override fun onViewCreated(view: View) = with(binding) {
        // Swiping is disabled, so pages change only when currentPageObservable sets currentItem in
        // bindViewModel.
        viewPager.isUserInputEnabled = false
        seekButton.viewTreeObserver.addOnGlobalLayoutListener(this@MultiChoiceOnBoardingFragment)
        seekButton.setOnClickListener { onConfirmClick(this, it) }
        // Skip goes on to the next page without a choice.
        submitButton.setOnClickListener { viewModel.onSubmitClicked() }

        // The adapter's callbacks all lead back to the view model. Selections go to
        // selectionEvents, and the end of personalizing, close and start go to their own view
        // model methods.
        viewPager.adapter = MultiChoiceOnBoardingAdapter(
            fragment = this@MultiChoiceOnBoardingFragment,
            packsUseCase = getMultiChoiceOnBoardingPacksUseCase,
            packCoverLoader = packCoverLoader,
            itemDecoration = multiChoiceOnBoardingItemDecoration,
            selectionEventsConsumer = viewModel.selectionEvents,
            onPersonalizingEnd = { viewModel.onSubmitClicked() },
            onCloseClick = { viewModel.onExitRequested() },
            onStartClick = { viewModel.onStartClicked() }
        )
    }

    private fun parseArguments() {
        arguments?.let {
            // newInstance stores the argument under this same key. If the bundle exists but lacks
            // it, the cast of null to a non-null type throws.
            it.getParcelable<Parcelable>("navigation_argument") as OnboardingNavigationArgument
        }?.let {
            viewModel.samplePackConsumer.accept(SamplePack(it.samplePack))
            viewModel.isFreeSampleOffer = it.hideBottomTexts
            viewModel.closeRequested = it.hideCloseButton
            viewModel.onBoardingCompleted = it.forceShowObCloseAndSpecialOffer
            viewModel.isSpecialOffer = it.hideSpecialOfferCloseButton
            viewModel.samplePosition = it.notificationId
            // This is set from hideCloseButton, not from whether arguments exist. It stays
            // false when the bundle is null.
            hasArguments = it.hideCloseButton
        }
    }

    override fun bindViewModel(viewModel: MultiChoiceOnBoardingViewModel): Unit = with(binding) {
        // All pages are handed to the adapter at once, and offscreenPageLimit is set to their
        // count so every page stays attached instead of being recreated while the pager moves.
        viewModel.pagesObservable.subscribeOn(this@MultiChoiceOnBoardingFragment) { pages ->
            viewPager.offscreenPageLimit = pages.size
            (viewPager.adapter as MultiChoiceOnBoardingAdapter).setPages(pages)
        }
        viewModel.pageUrlObservable.subscribeOn(this@MultiChoiceOnBoardingFragment) {
            seekButton.text = it
        }
        // The confirm and skip buttons are shown or hidden together, depending on whether the
        // current page is a regular one.
        viewModel.regularPageObservable.subscribeOn(this@MultiChoiceOnBoardingFragment) {
            seekButton.visibility = if (it) View.VISIBLE else View.GONE
            submitButton.visibility = if (it) View.VISIBLE else View.GONE
        }
        // isActivated is the flag onConfirmClick checks to decide between submitting and showing
        // the no-choice toast.
        viewModel.canProceedObservable.subscribeOn(this@MultiChoiceOnBoardingFragment) {
            seekButton.isActivated = it
        }
        // The pager moves to the page's index first, and then the confirm button is restyled for
        // that page's type.
        viewModel.currentPageObservable.subscribeOn(this@MultiChoiceOnBoardingFragment) { page ->
            viewPager.currentItem = page.index
            styleButton(page)
        }
    }

    /**
     * When a choice has been made, the click submits and clears isActivated. The next page then
     * blocks confirming until canProceedObservable emits true again. Without a choice, the click
     * only shows a short toast.
     */
    private fun onConfirmClick(binding: FragmentMultiChoiceOnBoardingBinding, view: View) {
        if (binding.seekButton.isActivated) {
            viewModel.onSubmitClicked()
            binding.seekButton.isActivated = false
        } else {
            Toast.makeText(
                requireContext(),
                R.string.multi_choice_on_boarding_no_choice_made_error,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Page types where the user makes a choice get the with-choice background and text color
     * resource. The start, personalizing, trial guide and paywall pages get the no-choice
     * background.
     */
    private fun styleButton(page: OnBoardingPage) = with(binding) {
        when (page.type) {
            MultiChoiceOnBoardingPageType.PACKS,
            MultiChoiceOnBoardingPageType.LEVEL,
            MultiChoiceOnBoardingPageType.APPS,
            MultiChoiceOnBoardingPageType.GENRES -> {
                seekButton.background = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.bg_multi_choice_on_boarding_button_with_choice
                )
                seekButton.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.text_color_multi_choice_on_boarding_button_with_choice
                    )
                )
            }
            MultiChoiceOnBoardingPageType.START,
            MultiChoiceOnBoardingPageType.PERSONALIZING,
            MultiChoiceOnBoardingPageType.TRIAL_GUIDE,
            MultiChoiceOnBoardingPageType.PAYWALL -> {
                seekButton.background = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.bg_multi_choice_on_boarding_button_no_choice
                )
                // Unlike the choice branch, the text color here is the fixed Color.BLACK rather
                // than a color resource.
                seekButton.setTextColor(Color.BLACK)
            }
        }
    }

    companion object {
        fun newInstance(
            args: OnboardingNavigationArgument
        ): MultiChoiceOnBoardingFragment = MultiChoiceOnBoardingFragment().apply {
            // The same key is read back by parseArguments in onCreate, so renaming it in one place
            // requires renaming it in the other.
            arguments = bundleOf("navigation_argument" to args)
        }
    }
}
