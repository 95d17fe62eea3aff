/*
 * Each pack cover URL passed in is drawn by the view model's image loader into the ivPackCover
 * image view found in the dialog's current view.
 */
package pads.loops.dj.make.music.beat.feature.pads.presentation

import android.view.View
import android.widget.ImageView
import pads.loops.dj.make.music.beat.feature.pads.R

/**
 * Loads the gift pack cover into the dialog's image view.
 */
class PackCoverBinder(
  private val viewModel: ValneTorViewModel,
  private val fragment: ValneTorPopupDialogFragment): (String) -> Unit {

  override fun invoke(url: String) {
    val ivPackCover = fragment.view?.findViewById<View>(R.id.ivPackCover)
    viewModel.imageLoader.load(url, ivPackCover as ImageView)
  }
}
