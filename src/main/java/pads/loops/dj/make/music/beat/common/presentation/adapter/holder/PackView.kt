/*
 * Shows one pack's cover, title, genre, lock label and preview control, and redraws them from each
 * PackState that the injected PackViewModel emits. On a pack click, through PackActionListener, it
 * tears down the previous subscription and releases the view model, then resubscribes and binds
 * the new pack. Dependencies come from a child Kodein that extends the nearest parent and runs in
 * the hosting Activity's context.
 */
package pads.loops.dj.make.music.beat.common.presentation.adapter.holder

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.packs.ui.PackActionListener
import io.reactivex.disposables.CompositeDisposable
import extensions.getActivity
import extensions.subscribeIn
import org.kodein.di.android.closestKodein
import org.kodein.di.Copy
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.KodeinContext
import org.kodein.di.LazyKodein
import org.kodein.di.TT
import org.kodein.di.generic.instance
import pads.loops.dj.make.music.beat.common.R
import pads.loops.dj.make.music.beat.common.entity.Pack
import app.imageloading.PackCoverLoader
import pads.loops.dj.make.music.beat.common.presentation.view.PackLockView

class PackView : ConstraintLayout, KodeinAware, PackActionListener {

    // Extends the Kodein of the closest parent
    override val kodein: Kodein by run<LazyKodein> {
        // The parent Kodein is read through parentProvider only when the child Kodein is first
        // built, not while this view is being constructed.
        val parentKodein = closestKodein().provideDelegate(this, null)
        val parentProvider: () -> Kodein = { parentKodein.value }
        Kodein.lazy(allowSilentOverride = false) {
            // Copy.None shares the parent's bindings instead of copying them into this container.
            extend(parentProvider(), copy = Copy.None)
        }
    }
    /**
     * Every instance() lookup here runs in the Activity context, and the !! throws during
     * construction if getActivity returns null for this view's context.
     */
    override val kodeinContext: KodeinContext<*> = KodeinContext(TT(Activity::class), context.getActivity()!!)

    /**
     * Holds the states() subscription, and onDismiss disposes it.
     */
    private var disposable: CompositeDisposable = CompositeDisposable()
    private val packCoverLoader: PackCoverLoader by instance()
    /**
     * Resolved lazily from kodein, so the lookup happens on the first onDismiss or bindState.
     */
    private val packViewModel: PackViewModel by instance()

    constructor(context: Context, attributes: AttributeSet) : super(context, attributes)

    private fun bindState() {
        // onDismiss disposes disposable. Once it is disposed, a new CompositeDisposable is made before
        // subscribing again.
        if (disposable.isDisposed) {
            disposable = CompositeDisposable()
        }
        packViewModel.states().subscribeIn(disposable) { state ->
            val coverView = findViewById<ImageView>(R.id.ivPackItemImage)!!
            val titleView = findViewById<TextView>(R.id.tvPackItemTitle)!!
            val labelView = findViewById<PackLockView>(R.id.tvPackItemLabel)!!
            val genreView = findViewById<TextView>(R.id.tvPackItemGenre)!!
            val previewView = findViewById<PreviewDisplay>(R.id.pdPreviewPack)!!

            coverView.clipToOutline = true
            packCoverLoader.loadPackCover(state.pack.imageUrl, coverView)
            labelView.applyLockType(state.pack.lockType)
            titleView.text = state.pack.title
            genreView.text = state.pack.genre

            // When a preview exists, a playing state forwards progress to PreviewDisplay, where a
            // negative value means loading, and a stopped state resets it to the play icon.
            if (state.isPreviewAvailable) {
                previewView.visibility = View.VISIBLE

                if (state.isPlaying) {
                    previewView.setProgress(state.progress)
                } else {
                    previewView.reset()
                }

                // This is set again on each emission. A click only calls togglePlayback, and the
                // display changes only when a later state is rendered here.
                previewView.setOnClickListener { packViewModel.togglePlayback() }
            } else {
                previewView.visibility = View.GONE
            }
        }
    }

    override fun onDismiss() {
        disposable.dispose()
        packViewModel.release()
    }

    override fun onPackClick(data: Pack) {
        // Disposing and releasing first stops the previous pack's states from updating this view.
        onDismiss()

        // Subscribing before bind means the view is already listening when the view model takes
        // the new pack.
        bindState()

        packViewModel.bind(data)
    }
}
