package pads.loops.dj.make.music.beat.feature.onboarding.presentation.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.jakewharton.rxrelay2.BehaviorRelay
import databinding.DialogOnboardingCloseBinding
import io.reactivex.Observable

/**
 * Asked when the user leaves the onboarding: shows the close text with an offer button. The
 * result is true when the offer button is tapped, false when the dialog is closed or cancelled.
 */
class OnboardingCloseDialogFragment : DialogFragment() {

    /**
     * Keeps the result, so a subscriber that comes after the tap still gets it.
     */
    private val resultRelay = BehaviorRelay.create<Boolean>()

    fun observeResult(): Observable<Boolean> = resultRelay

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogOnboardingCloseBinding.inflate(inflater, container, false)
        binding.tvOnboardingCloseText.text = requireArguments().getString(ARG_TEXT)
        binding.btnOnboardingCloseAction.text = requireArguments().getString(ARG_BUTTON_TEXT)
        binding.btnOnboardingCloseAction.setOnClickListener { finishWith(true) }
        binding.tvOnboardingCloseCancel.setOnClickListener { finishWith(false) }
        return binding.root
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        resultRelay.accept(false)
    }

    private fun finishWith(result: Boolean) {
        resultRelay.accept(result)
        dismissAllowingStateLoss()
    }

    companion object {
        private const val ARG_TEXT = "text"
        private const val ARG_BUTTON_TEXT = "button_text"

        fun newInstance(content: OnboardingCloseDialogContent): OnboardingCloseDialogFragment =
            OnboardingCloseDialogFragment().apply {
                arguments = bundleOf(ARG_TEXT to content.text, ARG_BUTTON_TEXT to content.buttonText)
            }
    }
}
