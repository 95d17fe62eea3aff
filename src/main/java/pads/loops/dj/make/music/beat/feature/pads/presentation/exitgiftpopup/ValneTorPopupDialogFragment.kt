/*
 * Shows a popup that offers a gift pack and cannot be cancelled. Tapping the claim button or the
 * negative button first dismisses the dialog, then reports the choice to the injected view model.
 * The fragment builds its own Kodein container on top of the nearest parent container plus
 * PadsModule2.module, and resolves the view model from it with the host activity as context.
 * bindViews wires both buttons and makes the negative one visible after a 3-second timer.
 * bindViewModel loads each image URL from the view model's stream into the cover view through its
 * packCoverLoader.
 */
package pads.loops.dj.make.music.beat.feature.pads.presentation.exitgiftpopup

import io.reactivex.Observable
import android.view.View
import android.widget.ImageView
import valnetor.ValneTorPopupViewModel as ValneTorViewModel
import extensions.setVisible
import app.rx.subscribeFlowableOn
import org.kodein.di.android.x.closestKodein
import java.util.concurrent.TimeUnit
import app.di4.PadsModule2
import org.kodein.di.Copy
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import org.kodein.di.generic.kcontext
import org.kodein.di.KodeinContext
import android.app.Activity
import pads.loops.dj.make.music.beat.common.ui.BaseDialogFragment
import res.LayoutIds
import res.PadsLayoutIds
import res.StyleIds

class ValneTorPopupDialogFragment : BaseDialogFragment<ValneTorViewModel>() {
    companion object {
        fun create(): ValneTorPopupDialogFragment {
            return ValneTorPopupDialogFragment()
        }
    }

    override val layoutId: Int
        get() = LayoutIds.dialog_exit_gift_popup

    private val parentKodein by closestKodein()
    /**
     * The context lambda calls requireActivity(), so activity-scoped bindings resolve only while
     * the fragment is attached.
     */
    override val kodeinContext: KodeinContext<*> = kcontext<Activity> { requireActivity() }
    override val kodein by Kodein.lazy {
        extend(parentKodein, copy = Copy.None)
        import(PadsModule2.module)
    }

    override val viewModel by instance<ValneTorViewModel>()

    init {
        setStyle(STYLE_NO_TITLE, StyleIds.AppDialogStyle)
        // Back presses and outside taps do not close the dialog, so the two buttons are the only
        // way out.
        isCancelable = false
    }

    private fun onClaimGiftClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // dismissAllowingStateLoss lets a click that arrives after the state is saved still close
        // the dialog without throwing.
        dismissAllowingStateLoss()
        viewModel.navigateToValneTorPack()
    }

    private fun onNegativeClick(@Suppress("UNUSED_PARAMETER") view: View) {
        dismissAllowingStateLoss()
        viewModel.onValneTorDismissed()
    }

    override fun bindViews(view: View) {
        view.findViewById<View>(PadsLayoutIds.btnClaimGift)!!.setOnClickListener(::onClaimGiftClick)
        view.findViewById<View>(PadsLayoutIds.btnNegative)!!.setOnClickListener(::onNegativeClick)

        // Reveal the negative button after 3 seconds
        Observable.timer(3, TimeUnit.SECONDS).subscribeFlowableOn(this) {
            view.findViewById<View>(PadsLayoutIds.btnNegative)!!.setVisible(true)
        }
    }

    override fun bindViewModel(viewModel: ValneTorViewModel) {
        // Without a view there is nothing to load into, so the method returns without subscribing
        // to the stream.
        val ivPackCover: ImageView = view?.findViewById(PadsLayoutIds.ivPackCover) ?: return
        viewModel.imageUrlStream.subscribeFlowableOn(this) { imgUrl: String ->
            viewModel.packCoverLoader.loadPackCover(imgUrl, ivPackCover)
        }
    }
}
