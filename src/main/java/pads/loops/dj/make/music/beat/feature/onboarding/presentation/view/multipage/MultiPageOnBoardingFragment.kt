/*
 * Runs the multi-page onboarding from a navigation argument. onCreate copies the argument's flags
 * into the view model and sends the back button to viewModel.onEnter. initViews sets up the
 * horizontal page list, the policy links and the button and close-text clicks, and hides texts
 * according to those flags. bindViewModel pushes pages, the current page and the close text into
 * the views. It casts the list's adapter to OnboardingAdapter, so it relies on the adapter that
 * initViews sets.
 */
package pads.loops.dj.make.music.beat.feature.onboarding.presentation.view.multipage

import android.os.Bundle
import android.os.Parcelable
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.onboarding.ui.OnboardingAdapter
import app.onboarding2.MultiPageOnboardingViewModel
import extensions.subscribeOn
import onboarding4.OnBoardingModule
import org.kodein.di.Copy
import org.kodein.di.Kodein
import org.kodein.di.KodeinContext
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance
import org.kodein.di.generic.kcontext
import pads.loops.dj.make.music.beat.R
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import pads.loops.dj.make.music.beat.common.navigation.arguments.OnboardingNavigationArgument
import pads.loops.dj.make.music.beat.feature.onboarding.presentation.view.BaseOnboardingFragment

/**
 * The multi-page onboarding: its pages side by side, the page's button going to the next page (on
 * the last one, the purchase), the close text leaving through the close dialog or the special
 * offer, and back going one page back (on the first, closing the app).
 */
class MultiPageOnBoardingFragment : BaseOnboardingFragment<MultiPageOnboardingViewModel>() {

    override val kodeinContext: KodeinContext<*> = kcontext<LifecycleOwner>(this)

    /**
     * The container extends the closest parent without copying its bindings and adds
     * OnBoardingModule; it is built only on first use.
     */
    override val kodein: Kodein = run {
        // The parent container is read when the lazy block first runs.
        val parentKodein by closestKodein()
        Kodein.lazy {
            extend(parentKodein, copy = Copy.None)
            import(OnBoardingModule.module)
        }
    }

    override val layoutId: Int = R.layout.fragment_multi_page_on_boarding

    override val viewModel: MultiPageOnboardingViewModel by instance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If there are no arguments or no value under the key, the whole block is skipped and the
        // view model keeps its defaults. A value of another type makes the cast throw.
        arguments?.let { it.getParcelable<Parcelable>("navigation_argument") as OnboardingNavigationArgument? }?.let {
            viewModel.samplePackConsumer.accept(SamplePack(it.samplePack))
            viewModel.isFreeSampleOffer = it.hideBottomTexts
            // initViews reads closeRequested and isFreeSampleOffer, which are set here.
            viewModel.closeRequested = it.hideCloseButton
            viewModel.isSpecialOffer = it.hideSpecialOfferCloseButton
            viewModel.onBoardingCompleted = it.forceShowObCloseAndSpecialOffer
            viewModel.samplePosition = it.notificationId
        }
        // The callback is enabled and tied to this fragment's lifecycle, so it is removed when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = viewModel.onEnter()
        })
    }

    override fun initViews(view: View) {
        view.findViewById<RecyclerView>(R.id.rvMultiPageOnBoardingPages)!!.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // The adapter is given the screen width in pixels.
            adapter = OnboardingAdapter(resources.displayMetrics.widthPixels)
        }
        // Makes the links in the policy text tappable; that text is set from HTML in
        // bindViewModel.
        view.findViewById<TextView>(R.id.tvMultiPageOnBoardingPolicy)!!.movementMethod = LinkMovementMethod()
        view.findViewById<Button>(R.id.btnMultiPageOnBoardingNext)!!.setOnClickListener { viewModel.bindPageNavigation() }
        view.findViewById<TextView>(R.id.tvMultiPageOnBoardingClose)!!.setOnClickListener { viewModel.onExitRequested() }
        // A non-organic install's start hides the close link or the price and policy texts.
        if (viewModel.closeRequested) view.findViewById<TextView>(R.id.tvMultiPageOnBoardingClose)!!.visibility = View.GONE
        // INVISIBLE keeps the space of the price and policy texts, so the layout does not shift.
        if (viewModel.isFreeSampleOffer) listOf(R.id.tvMultiPageOnBoardingPrice, R.id.tvMultiPageOnBoardingPolicy)
            .forEach { view.findViewById<TextView>(it)!!.visibility = View.INVISIBLE }
    }

    override fun bindViewModel(viewModel: MultiPageOnboardingViewModel) {
        val view = requireView()
        // The !! throws if the layout lacks the pages list.
        val pagesView = view.findViewById<RecyclerView>(R.id.rvMultiPageOnBoardingPages)!!
        viewModel.pages.subscribeOn(this) { pages ->
            (pagesView.adapter as OnboardingAdapter).setPages(pages)
        }
        // Each emission scrolls to the page's index and rewrites the button, price and policy
        // texts; the policy text is parsed as HTML in legacy mode.
        viewModel.currentPage.subscribeOn(this) { current ->
            pagesView.scrollToPosition(current.index)
            view.findViewById<Button>(R.id.btnMultiPageOnBoardingNext)!!.text = current.page.buttonText
            view.findViewById<TextView>(R.id.tvMultiPageOnBoardingPrice)!!.text = current.page.priceText
            view.findViewById<TextView>(R.id.tvMultiPageOnBoardingPolicy)!!.text =
                HtmlCompat.fromHtml(current.page.policyText, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        viewModel.closeText.subscribeOn(this) {
            view.findViewById<TextView>(R.id.tvMultiPageOnBoardingClose)!!.text = it
        }
    }

    companion object {
        fun newInstance(args: OnboardingNavigationArgument): MultiPageOnBoardingFragment =
            MultiPageOnBoardingFragment().apply {
                // The key must match the one read in onCreate.
                arguments = bundleOf("navigation_argument" to args)
            }
    }
}
