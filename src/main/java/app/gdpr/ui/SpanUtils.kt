/*
 * Turns the first occurrence of a given text in a Spannable into a themed link. The link color and
 * the underline setting are read from the theme attributes of the context.
 */
package app.gdpr.ui

import android.content.Context
import android.text.Spannable
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import androidx.core.content.ContextCompat

fun Spannable.addClickableSpan(context: Context,
                               clickableText: String,
                               clickAction: () -> Unit): Spannable {

    // Only the first match gets the spans, and the text must be present, because a missing match
    // gives -1 as the span start.
    val clickableStart = indexOf(clickableText)
    val linkUnderline = TypedValue()
    val linkColor = TypedValue()
    context.theme.resolveAttribute(R.attr.al_gdpr_linkUnderline, linkUnderline, true)
    context.theme.resolveAttribute(R.attr.al_gdpr_linkColor, linkColor, true)
    // The color attribute must point to a color resource, because its resourceId is what gets
    // resolved here.
    val textColor = ContextCompat.getColor(context, linkColor.resourceId)
    // A boolean theme attribute resolves to -1 when it is true
    val underline = linkUnderline.data == -1

    // Both spans cover the same range; with exclusive-exclusive, text inserted at either edge
    // stays outside the link.
    setSpan(UnderlineClickableSpan(underline) { clickAction.invoke() },
        clickableStart,
        clickableStart + clickableText.length,
        SPAN_EXCLUSIVE_EXCLUSIVE)
    setSpan(ForegroundColorSpan(textColor),
        clickableStart,
        clickableStart + clickableText.length,
        SPAN_EXCLUSIVE_EXCLUSIVE)

    // Returning the receiver allows chained calls, one for each link in the text.
    return this
}
