package pads.loops.dj.make.music.beat.feature.rewarded

import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import pads.loops.dj.make.music.beat.R
import pads.loops.dj.make.music.beat.common.entity.RewardedData
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import promo.rewarded.PromoResult

/**
 * The rewarded promo's dialog on the activity. For each pack the promo offers (RewardedDialogRelay,
 * from RewardedPromoManager) it shows the pack and the premium trial's price text, and sends the
 * user's choice back (RewardedResultBehaviorRelay): watch a video for this pack, take the premium
 * trial, or close it. A second offer for the pack on show (its price reloaded) updates the text.
 */
class RewardedPromoDialog(
    private val activity: FragmentActivity,
    private val offers: PublishRelay<RewardedData>,
    private val results: PublishRelay<PromoResult>
) : DefaultLifecycleObserver {

    private var subscription: Disposable = Disposables.disposed()
    private var showing: Pair<SamplePack, AlertDialog>? = null

    /** Shows the offers from now until the activity is destroyed. */
    fun start() {
        subscription = offers.subscribe { show(it) }
        activity.lifecycle.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        subscription.dispose()
        showing?.second?.dismiss()
    }

    private fun show(offer: RewardedData) {
        val text = HtmlCompat.fromHtml(offer.priceText, HtmlCompat.FROM_HTML_MODE_LEGACY)
        showing?.takeIf { it.first == offer.pack.samplePack }?.let {
            it.second.setMessage(text)
            return
        }
        var result = PromoResult.CANCEL
        val dialog = AlertDialog.Builder(activity)
            .setTitle(offer.pack.title.ifEmpty { offer.pack.samplePack.value })
            .setMessage(text)
            .setPositiveButton(R.string.rewarded_watch_video) { _, _ -> result = PromoResult.REWARDED }
            .setNegativeButton(R.string.rewarded_try_premium) { _, _ -> result = PromoResult.PURCHASE }
            .setOnDismissListener {
                showing = null
                results.accept(result)
            }
            .show()
        dialog.findViewById<TextView>(android.R.id.message)?.movementMethod = LinkMovementMethod.getInstance()
        showing = offer.pack.samplePack to dialog
    }
}
