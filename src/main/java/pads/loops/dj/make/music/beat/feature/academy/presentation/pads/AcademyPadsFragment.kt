/*
 * Runs one academy lesson screen. Its Kodein adds the academy pads module and the lesson argument
 * read from the fragment arguments, and its context is the fragment, so fragment-scoped bindings
 * live as long as this fragment. bindViewModel first marks the pack open to play. It then wires
 * the header, the loading view and the level progress bar to view-model streams on the main
 * thread, builds the loop groups and the pad pager, and records the lesson for the reminder. Last,
 * it feeds the pack, the level index and the MIDI load into the view model. The loop groups are
 * released with the view, but playback stops and the view model closes only when the fragment is
 * destroyed.
 */
package pads.loops.dj.make.music.beat.feature.academy.presentation.pads

import pads.loops.dj.make.music.beat.feature.pads.presentation.loopGroupConfigs

import academy.AcademyLevelNameProvider
import academy.screens.binding.AcademyPadsBinding
import academy2.IndicatorStyleMapper
import academy2.LoopsAcademyViewModel
import academy2.PadsGroupAdapter
import academy2.PadsGroupRange
import academy2.PadsRangeStream
import app.levels.model.HintType
import app.levels.model.LevelItem
import io.reactivex.Flowable
import app.levels.model.ProgressItem
import io.reactivex.BackpressureStrategy
import academy5.AcademyPadsModuleHolder
import academy.startup.AcademyNotificationScheduler
import app.preferences2.AcademyPreferences
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.loops.state.LoopGroupFactory
import app.loops.state.ResourceIdResolver
import pads.loops.dj.make.music.beat.feature.pads.presentation.bindPadsGroups
import app.rx.subscribeMaybeOn
import app.rx.subscribeObservableOn
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import org.kodein.di.KodeinContext
import org.kodein.di.android.subKodein
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.kcontext
import org.kodein.di.generic.provider
import pads.loops.dj.make.music.beat.common.entity.PadsGroup
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import pads.loops.dj.make.music.beat.common.navigation.arguments.AcademyPadsNavigationArgument
import pads.loops.dj.make.music.beat.common.ui.BaseFragment
import res.LayoutIds

/**
 * One academy lesson: the pack's loops and pads, played along the level's MIDI track. The
 * lesson starts once the loops match the track's start, and ends on its result screen.
 */
class AcademyPadsFragment : BaseFragment<LoopsAcademyViewModel>() {

    override val kodein by subKodein(closestKodein()) {
        import(AcademyPadsModuleHolder.module)
        bind<AcademyPadsNavigationArgument>() with provider {
            // Throws if the fragment was not created through newInstance, which is the only place
            // this key is written.
            requireArguments().getParcelable<AcademyPadsNavigationArgument>(ARGUMENT)!!
        }
    }

    // The lesson's clock and MIDI player live as long as this screen; the activity's bindings are
    // reached from the fragment.
    override val kodeinContext: KodeinContext<*> get() = kcontext<Fragment>(this)

    override val layoutId = LayoutIds.fragment_academy_pads

    override val viewModel: LoopsAcademyViewModel by instance()

    private val argument: AcademyPadsNavigationArgument by instance()

    private val idResolver: ResourceIdResolver by instance()

    /**
     * Set in bindLoops and cleared in onDestroyView, so it is null whenever no view is bound.
     */
    private var loopGroups: LoopGroupFactory? = null

    private val academyPreferences: AcademyPreferences by instance()

    private val academyNotifications: AcademyNotificationScheduler by instance()

    override fun bindViewModel(viewModel: LoopsAcademyViewModel) {
        val binding = AcademyPadsBinding.bind(requireView())
        // This screen's pack is open to play: once it is loaded, the volume and the metronome start.
        viewModel.premiumSubject.accept(true)
        val header = binding.academyPadsAppbar
        header.back.setOnClickListener { viewModel.onPadsActive() }
        // The lesson name is built here from the fragment's resources and the argument's level
        // index, not taken from Kodein.
        header.lessonNumber.text = AcademyLevelNameProvider(resources).getLevelName(argument.levelIndex)
        viewModel.titles.observeOn(AndroidSchedulers.mainThread())
            .subscribeMaybeOn(this) { header.packName.text = it }

        val loading = binding.plpvAcademyPads
        viewModel.loadingPercent.observeOn(AndroidSchedulers.mainThread())
            .subscribeObservableOn(this) { loading.progress = it }
        viewModel.packSetupManager.observeLoaded().observeOn(AndroidSchedulers.mainThread())
            .subscribeObservableOn(this) { loading.setLoaded(it) }

        val progress = binding.pbAcademyLevelProgress
        // The bar shows only while loading. Its max is the loop duration and its progress the
        // pulse count. For example, a count of 24 against a max of 96 fills a quarter.
        viewModel.getIsLoadingObservable().observeOn(AndroidSchedulers.mainThread())
            .subscribeObservableOn(this) { progress.visibility = if (it) View.VISIBLE else View.GONE }
        viewModel.getLoopDurationObservable().observeOn(AndroidSchedulers.mainThread())
            .subscribeObservableOn(this) { progress.max = it }
        viewModel.getPulseCountObservable().observeOn(AndroidSchedulers.mainThread())
            .subscribeObservableOn(this) { progress.progress = it }

        bindLoops(binding, viewModel)
        bindPads(binding, viewModel)

        // The lesson opened is the one the "complete all levels" reminder brings back in an hour.
        academyPreferences.lastOpenUnfinishedLesson = argument.packId
        academyNotifications.scheduleAllLevelsNotification()

        // These inputs go in only after every stream above is subscribed, in this order: pack,
        // level index, then the MIDI load.
        viewModel.samplePackConsumer.accept(SamplePack(argument.packId))
        viewModel.emitPadIndex(argument.levelIndex)
        viewModel.loadMidi()
    }

    // A loop tap goes through the lesson, which passes it on once the track is loaded.
    private fun bindLoops(binding: AcademyPadsBinding, viewModel: LoopsAcademyViewModel) {
        val loops = binding.academyPadsLoops
        val roots = mapOf(
            PadsGroup.BEAT to loops.loopsBeatLayout,
            PadsGroup.BASS to loops.loopsBassLayout,
            PadsGroup.LEAD to loops.loopsLeadLayout,
            PadsGroup.SYNTH to loops.loopsSynthLayout
        )
        // Each group's root layout gets a config whose click consumer reports that group and the
        // tapped index to onLoopClick.
        val configs = viewModel.loopGroupConfigs(roots) { group -> Consumer { index -> viewModel.onLoopClick(group, index) } }
        // bindAll runs as soon as the factory exists, and disposeAll in onDestroyView undoes it.
        loopGroups = LoopGroupFactory(configs, viewModel.padCount, idResolver).also { it.bindAll() }
    }

    private fun bindPads(binding: AcademyPadsBinding, viewModel: LoopsAcademyViewModel) {
        val pager = binding.academyPadsPads.padsViewPager
        pager.bindPadsGroups(viewModel, idResolver)
        // The lesson's pads light its guide: the pads coming up glow, and the one due on the group
        // shown is lit.
        val due: Flowable<List<LevelItem>> = viewModel.midiPlayer.observeNextPadEvents().map { events -> events.map { ProgressItem(it.padIndex, 1f) } }
        // The adapter takes, in this order: the pad tap consumer, the id resolver, one brightness
        // item per academy pad event, the guide range of the group shown, the dot-hint style, and
        // the switches for the next-pad circle animation and the ball.
        pager.adapter = PadsGroupAdapter(
            viewModel.padEventConsumer,
            idResolver,
            viewModel.getAcademyPadEvents().flatMapIterable { it }.map { ProgressItem(it.padIndex, it.brightness) },
            viewModel.selectedGroup.toFlowable(BackpressureStrategy.LATEST).switchMap { PadsRangeStream(due)(PadsGroupRange(it)) },
            viewModel.getDotIndicatorState().map { IndicatorStyleMapper(it == HintType.DOT) },
            viewModel.isCircleAnimationEnabledOnNextPad(),
            viewModel.isBallForPadsEnabled()
        ).apply { items = PadsGroup.values().map { it.name } }
        viewModel.selectedGroup.observeOn(AndroidSchedulers.mainThread())
            .subscribeObservableOn(this) { pager.currentItem = it.ordinal }
    }

    override fun onDestroyView() {
        // The groups were bound to this view's layouts, so they are released with it and the field
        // is reset before a new view binds again.
        loopGroups?.disposeAll()
        loopGroups = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Runs only when the fragment itself is destroyed, not when its view is. Playback stops
        // first, then onStop, then close.
        viewModel.stopPlayback()
        viewModel.onStop()
        viewModel.close()
        super.onDestroy()
    }

    companion object {
        private const val ARGUMENT = "navigationArgument"

        fun newInstance(arguments: AcademyPadsNavigationArgument) = AcademyPadsFragment().also {
            // The bundle holds only the lesson argument, which the provider in kodein reads back
            // under the same key.
            it.arguments = Bundle(1).apply { putParcelable(ARGUMENT, arguments) }
        }
    }
}
