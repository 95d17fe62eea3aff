/*
 * Builds two lists in bindViewModel: a horizontal row of recently opened packs and a vertical list
 * of recordings. Each list is fed by a view model stream observed on the main thread and
 * subscribed through subscribeObservableOn with this fragment. Taps go back into the view model's
 * relays: packClicks, recordingClicks, playRequestStream, shareRequests, recordingPresses,
 * deleteRequests and refreshRequests. The fragment owns backgroundRelay, fires it in onStop, and
 * closes the view model in onDestroy.
 */
package pads.loops.dj.make.music.beat.feature.mymusic.presentation

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di2.MyMusicModule
import app.grid.ColumnLimitedSizes
import app.imageloading.PackCoverLoader
import app.packs.ui.PackAdapter
import app.priverix.RecentViewModel
import app.recordings.ui.RecordingListAdapter
import app.rx.subscribeObservableOn
import app.ui.dialog.DeleteRecordingDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import layout.CategoryPackLayout
import org.kodein.di.KodeinContext
import org.kodein.di.android.subKodein
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance
import org.kodein.di.generic.kcontext
import pads.loops.dj.make.music.beat.common.entity.Recording
import pads.loops.dj.make.music.beat.common.ui.BaseFragment
import resources.R

/**
 * My Music: the packs opened lately and the recordings made on the pads screen.
 */
class MyMusicFragment : BaseFragment<RecentViewModel>() {

    /**
     * A child container that adds MyMusicModule on top of the closest parent's bindings; viewModel
     * and packCoverLoader are resolved from it.
     */
    override val kodein by subKodein(closestKodein()) {
        import(MyMusicModule.definition)
    }

    /**
     * Bindings scoped to a LifecycleOwner get this fragment as their context.
     */
    override val kodeinContext: KodeinContext<*> = kcontext<LifecycleOwner>(this)

    companion object Factory {

        fun newInstance() = MyMusicFragment()
    }

    override val layoutId = R.layout.fragment_my_music

    override val viewModel: RecentViewModel by instance()

    private val packCoverLoader: PackCoverLoader by instance()

    /**
     * Emits Unit on each onStop and is handed to RecordingListAdapter as its first argument.
     */
    private val backgroundRelay: PublishRelay<Unit> = PublishRelay.create()

    override fun bindViewModel(viewModel: RecentViewModel) {
        // The recent packs as the dashboard shows packs: a tap opens one, its preview plays.
        val recentPacks = PackAdapter(ColumnLimitedSizes(CategoryPackLayout(requireActivity())), viewModel.packClicks)
        requireView().findViewById<RecyclerView>(R.id.rvMyMusicRecent)!!.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = recentPacks
        }
        // The "recent" title follows the list: zero packs hides it (GONE), one or more shows it.
        viewModel.packs.observeOn(AndroidSchedulers.mainThread()).subscribeObservableOn(this) { packs ->
            recentPacks.setPacks(packs)
            requireView().findViewById<View>(R.id.tvMyMusicRecent)!!.visibility = if (packs.isEmpty()) View.GONE else View.VISIBLE
        }

        val adapter = RecordingListAdapter(
            backgroundRelay,
            viewModel.recordingClicks,
            viewModel.playbackState,
            viewModel.stopRequests,
            viewModel.audioProgress,
            Consumer { showOptions(it) },
            packCoverLoader
        )
        val list = requireView().findViewById<RecyclerView>(R.id.rvMyMusicRecordings)!!
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        // The recordings stream is turned into an Observable before it is moved to the main
        // thread.
        viewModel.recordings.toObservable().observeOn(AndroidSchedulers.mainThread())
            .subscribeObservableOn(this) { recordings ->
                adapter.recordings = recordings
                // This is the reverse of the recent title: an empty recordings list shows the "add
                // first" text, any recording hides it.
                requireView().findViewById<View>(R.id.tvMyMusicAddFirst)!!.visibility =
                    if (recordings.isEmpty()) View.VISIBLE else View.GONE
            }
        // Tapping the "add first" text only sends a refresh request to the view model.
        requireView().findViewById<View>(R.id.tvMyMusicAddFirst)!!.setOnClickListener {
            viewModel.refreshRequests.accept(Unit)
        }
    }

    /** A recording's options (playback stops): share it, or delete it once DeleteRecordingDialog confirms. */
    private fun showOptions(recording: Recording) {
        viewModel.playRequestStream.accept(recording)
        val options = arrayOf(getString(R.string.my_music_share), getString(R.string.my_music_delete))
        // which is the index into options: 0 shares, and any other index (here only 1) goes to
        // delete.
        MaterialAlertDialogBuilder(requireContext()).setTitle(recording.title).setItems(options) { _, which ->
            if (which == 0) {
                viewModel.shareRequests.accept(recording)
            } else {
                // recordingPresses gets the recording before the confirm dialog opens; the dialog
                // is handed deleteRequests as the relay for the confirmed recording.
                viewModel.recordingPresses.accept(recording)
                DeleteRecordingDialog(R.string.my_music_delete_title, R.string.my_music_delete, R.string.my_music_cancel)
                    .show(requireContext(), true, recording, viewModel.deleteRequests, null)
            }
        }.show()
    }

    override fun onStop() {
        // Fired before super.onStop, so subscribers hear it while the fragment is still started.
        backgroundRelay.accept(Unit)
        super.onStop()
    }

    override fun onDestroy() {
        // The view model is closed before the fragment finishes destroying itself.
        viewModel.close()
        super.onDestroy()
    }
}
