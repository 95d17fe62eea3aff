/*
 * Shows a priced onboarding paywall page. It inflates its view binding, copies the page's text
 * fields into the views, and connects the main button and an appended close link to the callbacks
 * passed in. A price shimmer stays visible while the price text is blank. Every call to
 * tryLeavePage reports the page's index with a true flag, and no check is made first.
 */
package pads.loops.dj.make.music.beat.feature.onboarding.presentation.view.multichoice.pages

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import app.onboarding.PageChoiceData
import app.onboarding.PricedOnBoardingPage
import app.rx.ResourcesUtils
import databinding.MultiChoicePaywallPageBinding
import io.reactivex.functions.Consumer
import resources.LayoutIds

class MultiChoicePaywallPageFragment(
    private val page: PricedOnBoardingPage,
    private val canLeavePage: Consumer<PageChoiceData>,
    private val onPaywallButtonClick: () -> Unit,
    private val onCloseClick: () -> Unit,
) : BaseMultiChoicePageFragment() {
    override fun getLayoutResId() = LayoutIds.v_multi_choice_on_boarding_paywall

    private lateinit var binding: MultiChoicePaywallPageBinding

    override fun tryLeavePage() {
        // Sends PageChoiceData built from page.index and true to canLeavePage, with no condition,
        // so every call reports the same value.
        canLeavePage.accept(PageChoiceData(page.index, true))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding is inflated from the fragment's layoutInflater property, not the inflater
        // parameter, and is not attached to container. onViewCreated relies on this lateinit
        // binding being set here.
        binding = MultiChoicePaywallPageBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.title.text = page.title
        binding.description.text = page.description
        binding.subtitle.text = page.subtitle
        binding.switchText.text = page.switchText
        binding.priceText.text = page.priceText
        binding.policyText.text = page.policyText
        binding.button.text = page.buttonText
        binding.button.setOnClickListener { onPaywallButtonClick() }
        // The shimmer is visible only while priceText is blank, for example an empty or all-space
        // string. Any non-blank price text hides it.
        ResourcesUtils.setVisible(
            binding.shimmerOnBoardingPriceAndTrial,
            page.priceText.isBlank()
        )

        // policyText is parsed as HTML in legacy mode. The result replaces the plain text set
        // above once the close link is appended.
        val clickSpannable = HtmlCompat.fromHtml(page.policyText, HtmlCompat.FROM_HTML_MODE_LEGACY)
        // Without LinkMovementMethod, taps on the ClickableSpan would not reach onClick, and the
        // close link would not respond.
        binding.policyText.movementMethod = LinkMovementMethod.getInstance()

        val spannableString = SpannableStringBuilder(clickSpannable)
            .append(" ")
            .append(page.closeText)
        // The span starts at clickSpannable.length + 1 to skip the single appended space. A
        // 20-character parsed policy plus " " and a 5-character closeText gives a span of 21 to
        // 26, which covers only the close text. The exclusive flags keep text inserted at either
        // edge out of the span.
        spannableString.setSpan(
            CloseClickableSpan { onCloseClick() },
            clickSpannable.length + 1,
            spannableString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        // This spanned text replaces the plain policyText assigned earlier, so the earlier
        // assignment is only visible until this line runs.
        binding.policyText.text = spannableString
    }

    /**
     * Forwards a tap on the spanned range to the stored lambda, which here is onCloseClick.
     */
    private class CloseClickableSpan(private val closeOb: () -> Unit) : ClickableSpan() {
        override fun onClick(widget: View) {
            closeOb()
        }
    }
}
