/*
 * A consent settings row: bind fills in a switch, a title picked by consent type and clickable
 * privacy links. Each switch toggle is passed to onChecked and then stored in checked for the
 * caller to read.
 */
package app.consent.settings

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.consent.PrivacyItem
import app.gdpr.ConsentController
import app.gdpr.ui.IdResources
import app.gdpr.ui.LayoutResources
import app.gdpr.ui.SpanUtils
import app.gdpr.ui.StringResources
import com.google.android.material.switchmaterial.SwitchMaterial

internal class ConsentSettingsItem(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    enum class ConsentType {
        ADVERTISING,
        ANALYTICS,
    }

    private var type: ConsentType = ConsentType.ADVERTISING

    internal var onChecked: ((checked: Boolean) -> Unit)? = null

    internal var checked: Boolean = true
        private set

    init {
        View.inflate(context, LayoutResources.al_gdpr_item_settings, this)
    }

    fun bind(type: ConsentType, links: List<PrivacyItem>, checked: Boolean) {

        val ctx = context ?: return

        this.type = type
        this.checked = checked

        val switch = findViewById<SwitchMaterial>(IdResources.sw_settings_item)!!
        // Disabled on bind, then re-enabled after 200 ms with checked applied again; taps before
        // that are ignored.
        switch.isEnabled = false
        switch.isChecked = checked
        switch.postDelayed({
            switch.isEnabled = true
            switch.isChecked = checked
        }, 200L)
        // onChecked runs before checked is updated, so the callback still sees the previous value.
        switch.setOnCheckedChangeListener { _, isChecked ->
            onChecked?.invoke(isChecked)
            this.checked = isChecked
        }
        val nameRes = when (type) {
            ConsentType.ADVERTISING -> StringResources.analytics_settings_advertising
            ConsentType.ANALYTICS -> StringResources.analytics_settings_support
        }
        val title = findViewById<TextView>(IdResources.tv_settings_item_title)!!
        title.text = ctx.getString(nameRes)

        // Each link becomes a clickable title on its own line that opens its URL; an empty list
        // gives empty text.
        val priLink = SpannableStringBuilder()
        links.forEach {

            val privacyLink = SpanUtils.addClickableSpan(
                    SpannableString(it.title),
                    ctx,
                    it.title,
                    { ConsentController.showWebPage(it.url) }
            )

            priLink.appendLine(privacyLink)
        }

        val tvLinks = findViewById<TextView>(IdResources.tv_settings_item_links)!!
        // Needed so the clickable spans react to taps.
        tvLinks.movementMethod = LinkMovementMethod.getInstance()
        tvLinks.text = priLink

        // Each consent type gets a distinct view id, so an advertising row and an analytics row
        // never share one.
        id = when(type) {
            ConsentType.ADVERTISING -> IdResources.al_gdpr_si_advertising
            ConsentType.ANALYTICS -> IdResources.al_gdpr_si_analytics
        }

    }

}
