/*
 * Shows a confirmation dialog for deleting a recording. The dialog is built with
 * MaterialAlertDialogBuilder from the title and button string ids given at construction and a
 * custom layout. The positive button passes the recording to deleteClick, and the negative button
 * calls onCancelClick if it is not null. Each show call inflates a new view and builds a new
 * dialog.
 */
package app.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.annotation.StringRes
import io.reactivex.functions.Consumer
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import pads.loops.dj.make.music.beat.common.entity.Recording
import resources.LayoutIds

class DeleteRecordingDialog(
    @StringRes private val dialogTitleId : Int,
    @StringRes private val positiveTextId : Int,
    @StringRes private val negativeTextId: Int
) {
    fun show(context : Context, cancelable : Boolean, recording: Recording,
             deleteClick : Consumer<Recording>, onCancelClick : Consumer<Unit>?) {
        val customView = LayoutInflater.from(context).inflate(
            LayoutIds.dialog_delete_recording, null)

        // When cancelable is true, the dialog can also be dismissed without pressing either
        // button, and then neither consumer is called.
        val alert = MaterialAlertDialogBuilder(context)
            .setTitle(dialogTitleId)
            .setView(customView)
            .setCancelable(cancelable)
            .setNegativeButton(negativeTextId) { _ : DialogInterface, i : Int ->
                onCancelClick?.accept(Unit)
            }
            .setPositiveButton(positiveTextId) { _ : DialogInterface, i : Int ->
                deleteClick.accept(recording)
            }
            .create()

        // Keep the keyboard open and shift the dialog upward
        alert.window?.apply {
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            val attrs = attributes
            // verticalMargin is a fraction of the container height, so -.2f moves the dialog up by
            // about a fifth of the screen.
            attrs.verticalMargin = -.2f
            // Assigning the edited copy back to attributes is what makes the window apply the new
            // margin.
            attributes = attrs
        }

        alert.show()
    }
}
