package pads.loops.dj.make.music.beat.feature.mymusic.presentation

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di2.MyMusicModule
import app.imageloading.PackCoverLoader
import app.priverix.RecentViewModel
import app.recordings.ui.RecordingListAdapter
import app.rx.subscribeObservableOn
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import org.kodein.di.KodeinContext
import org.kodein.di.android.subKodein
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance
import org.kodein.di.generic.kcontext
import pads.loops.dj.make.music.beat.common.entity.PackClickData
import pads.loops.dj.make.music.beat.common.ui.BaseFragment
import resources.R

/**
 * My Music: the packs opened lately and the recordings made on the pads screen.
 */
class MyMusicFragment : BaseFragment<RecentViewModel>() {

    override val kodein by subKodein(closestKodein()) {
        import(MyMusicModule.definition)
    }

    override val kodeinContext: KodeinContext<*> = kcontext<LifecycleOwner>(this)

    companion object Factory {

        fun newInstance() = MyMusicFragment()
    }

    override val layoutId = R.layout.fragment_my_music

    override val viewModel: RecentViewModel by instance()

    private val packCoverLoader: PackCoverLoader by instance()

    private val backgroundRelay: PublishRelay<Unit> = PublishRelay.create()

    override fun bindViewModel(viewModel: RecentViewModel) {
        val recentPacks = requireView().findViewById<TextView>(R.id.tvMyMusicRecent)!!
        viewModel.packs.observeOn(AndroidSchedulers.mainThread()).subscribeObservableOn(this) { packs ->
            recentPacks.text = packs.joinToString("\n") { it.title }
            recentPacks.setOnClickListener {
                packs.firstOrNull()?.let { viewModel.packClicks.accept(PackClickData(it)) }
            }
        }

        val adapter = RecordingListAdapter(
            backgroundRelay,
            viewModel.recordingClicks,
            viewModel.playbackState,
            viewModel.stopRequests,
            viewModel.audioProgress,
            viewModel.recordingPresses,
            packCoverLoader
        )
        val list = requireView().findViewById<RecyclerView>(R.id.rvMyMusicRecordings)!!
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        viewModel.recordings.toObservable().observeOn(AndroidSchedulers.mainThread())
            .subscribeObservableOn(this) { recordings ->
                adapter.recordings = recordings
                requireView().findViewById<View>(R.id.tvMyMusicAddFirst)!!.visibility =
                    if (recordings.isEmpty()) View.VISIBLE else View.GONE
            }
        requireView().findViewById<View>(R.id.tvMyMusicAddFirst)!!.setOnClickListener {
            viewModel.refreshRequests.accept(Unit)
        }
    }

    override fun onStop() {
        backgroundRelay.accept(Unit)
        super.onStop()
    }

    override fun onDestroy() {
        viewModel.close()
        super.onDestroy()
    }
}
