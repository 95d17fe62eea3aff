/*
 * A clickable span that runs a callback on tap and draws an underline only when asked to.
 */
package app.gdpr.ui

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class UnderlineClickableSpan(
    private val underline: Boolean,
    private val onClick: () -> Unit
) : ClickableSpan() {
    override fun onClick(widget: View) {
        onClick.invoke()
    }

    /**
     * Does not call super, so the default link color is not applied and the color comes from other
     * spans.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = underline
    }
}
