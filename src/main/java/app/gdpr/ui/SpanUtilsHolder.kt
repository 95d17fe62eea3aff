package app.gdpr.ui

import android.content.Context
import android.text.Spannable

/**
 * [addClickableSpan] under the object name its callers use.
 */
object SpanUtils {

    fun addClickableSpan(text: Spannable, context: Context, clickableText: String, clickAction: () -> Unit): Spannable =
        text.addClickableSpan(context, clickableText, clickAction)
}
