/*
 * Shows the gift popup, resolving its view model from a Kodein that extends the closest parent
 * container with this screen's module. Claim and decline both dismiss the dialog and then call the
 * matching view model action. The decline button is made visible three seconds after the views are
 * set up. Pack cover URLs from the view model are handed to a binder that loads them into the
 * cover image.
 */
package pads.loops.dj.make.music.beat.feature.pads.presentation

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import org.kodein.di.Copy
import org.kodein.di.Kodein
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance
import pads.loops.dj.make.music.beat.common.extensions.observe
import extensions.setVisible
import pads.loops.dj.make.music.beat.common.ui.BaseDialogFragment
import pads.loops.dj.make.music.beat.feature.pads.R

class ValneTorPopupDialogFragment : BaseDialogFragment<ValneTorViewModel>() {
  override val layoutId = R.layout.dialog_exit_gift_popup

  // Extends the closest parent Kodein with this screen's own module
  override val kodein: Kodein by Kodein.lazy(
    false, KodeinConfigurator(KodeinProvider(closestKodein().provideDelegate(this, null)), Copy.None))

  override val viewModel: ValneTorViewModel by instance()

  init {
    setStyle(STYLE_NO_TITLE, R.style.AppDialogStyle)
    // Back presses and outside taps do not close the dialog, so it closes through the two buttons.
    isCancelable = false
  }

  companion object {
    fun newInstance() = ValneTorPopupDialogFragment()

    @JvmStatic
    fun onDeclineClick(fragment: ValneTorPopupDialogFragment, view: View) {
      // The dialog is dismissed before the view model is told, and the claim handler keeps the
      // same order.
      fragment.dismiss()
      fragment.viewModel.decline()
    }

    @JvmStatic
    fun onClaimClick(fragment: ValneTorPopupDialogFragment, view: View) {
      fragment.dismiss()
      fragment.viewModel.claim()
    }
  }

  override fun initViews(view: View) {
    (this.view?.findViewById<View>(R.id.btnClaimGift) as AppCompatButton).setOnClickListener {
      onClaimClick(this, it)
    }

    (this.view?.findViewById<View>(R.id.btnNegative) as AppCompatButton).setOnClickListener {
      onDeclineClick(this, it)
    }
    // The negative button only shows up after a short delay
    Observable.timer(3, TimeUnit.SECONDS).observe(this) {
      (this.view?.findViewById<View>(R.id.btnNegative) as View).setVisible(true)
    }
  }

  override fun observeViewModel(viewModel: ValneTorViewModel) {
    // The binder gets this fragment, so every emitted URL is loaded into the image view found in
    // the dialog's view.
    viewModel.packCoverUrls().observe(this, PackCoverBinder(viewModel, this))
  }
}
