/*
 * Shows a pack's lock state on a label. Coming-soon and locked states both go through showLabel,
 * so they differ only in their text. Unlocked hides the label.
 */
package pads.loops.dj.make.music.beat.common.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import common.R
import pads.loops.dj.make.music.beat.common.entity.PackLockType
import res.color
import extensions.setVisible

class PackLockView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun showComingSoonLabel() {
        val text = context.getString(R.string.pack_non_localized_coming_soon)
        showLabel(text)
    }

    fun showLabel(text: String) {
        // On a view that holds no children, findViewById matches only the view itself. So this
        // returns the PackLockView only when it carries the tvPackItemLabel id; otherwise the !!
        // throws a NullPointerException.
        findViewById<TextView>(R.id.tvPackItemLabel)!!.apply {
            this.text = text
            setTextColor(context.color(R.color.pack_item_text_color_pro))
            setCompoundDrawables(null, null, null, null)
            setBackgroundResource(R.drawable.bg_item_pack_label_pro)
            setVisible(true)
        }
    }

    fun showProLabel() {
        val text = context.getString(R.string.pack_non_localized_pro)
        showLabel(text)
    }

    fun applyLockType(lockType: PackLockType) {
        when (lockType) {
            PackLockType.COMING_SOON -> showComingSoonLabel()
            PackLockType.LOCKED -> showProLabel()
            PackLockType.UNLOCKED -> {
                // Unlocked only hides the label and keeps the text, color and background last set,
                // so a later showLabel call makes it visible again.
                findViewById<View>(R.id.tvPackItemLabel)!!.setVisible(false)
            }
            else -> {
                // Ignore.
            }
        }
    }
}
