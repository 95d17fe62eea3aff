package pads.loops.dj.make.music.beat.feature.onboarding.presentation.view.multichoice.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * One page of the multi-choice onboarding. A page gives its layout (layoutId or getLayoutResId)
 * and reports whether it may be left: each time it becomes the shown page (resumed by the pager)
 * onPageReady runs, which by default asks tryLeavePage.
 */
abstract class BaseMultiChoicePageFragment : Fragment() {

    open val layoutId: Int get() = getLayoutResId()

    open fun getLayoutResId(): Int = 0

    open fun onPageReady() = tryLeavePage()

    open fun tryLeavePage() = Unit

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)

    override fun onResume() {
        super.onResume()
        onPageReady()
    }
}
