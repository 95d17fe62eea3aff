package pads.loops.dj.make.music.beat.feature.pads.presentation

import academy.pads.binding.FragmentPadsBinding
import academy2.PadsViewModel
import adapters.PadsGroupAdapter
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.viewpager2.widget.ViewPager2
import app.academy2.AcademyPromoDialogUseCase
import app.di4.PadsModule2
import app.promo.AcademyPromoModule
import app.loops.state.LoopGroupFactory
import app.loops.state.ResourceIdResolver
import app.recorder.presenter.LoopsPadsViewModel
import app.recorder.presenter.RecordingPresenter
import app.rx.subscribeMaybeOn
import app.rx.subscribeObservableOn
import com.google.android.material.tabs.TabLayoutMediator
import io.reactivex.android.schedulers.AndroidSchedulers
import org.kodein.di.KodeinContext
import org.kodein.di.android.subKodein
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.kcontext
import org.kodein.di.generic.provider
import pads.loops.dj.make.music.beat.common.entity.PadsGroup
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import pads.loops.dj.make.music.beat.feature.academy.popup.presentation.AcademyPromoDialogFragment
import pads.loops.dj.make.music.beat.common.navigation.arguments.AcademyNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.PadsNavigationArgument
import pads.loops.dj.make.music.beat.common.ui.BaseFragment
import resources.R

/**
 * The pads screen: the pack's loops in four groups, a page of pads per group, the recording
 * toggle and stop-all.
 */
class PadsFragment : BaseFragment<PadsViewModel>() {

    override val kodein by subKodein(closestKodein()) {
        import(PadsModule2.module)
        import(AcademyPromoModule.module)
        bind<PadsNavigationArgument>() with provider {
            requireArguments().getParcelable<PadsNavigationArgument>("navigationArgument")!!
        }
    }

    // The premium check reads the purchase store, which lives in the activity's scope; the activity
    // is read when an instance is first retrieved (the screen is made before it is attached).
    override val kodeinContext: KodeinContext<*> = kcontext<Activity> { requireActivity() }

    companion object Factory {

        fun newInstance(navigationArgument: PadsNavigationArgument) = PadsFragment().also {
            it.arguments = Bundle(1).apply {
                this.putParcelable("navigationArgument", navigationArgument)
            }
        }
    }

    override val layoutId = R.layout.fragment_pads

    override val viewModel: PadsViewModel by instance()

    private val idResolver: ResourceIdResolver by instance()

    private val recordingPresenter: RecordingPresenter by instance()

    private val academyPromo: AcademyPromoDialogUseCase by instance()

    private var loopGroups: LoopGroupFactory? = null

    private val padsNavigator: app.pads.navigation.PadsNavigator by instance()

    // A pads screen left under others in a chain and never shown makes no view model to close.
    private var viewModelBound = false

    override fun bindViewModel(viewModel: PadsViewModel) {
        val binding = FragmentPadsBinding.bind(requireView())

        viewModelBound = true
        binding.padsAppbar.ivBack.setOnClickListener { viewModel.back() }
        binding.padsAppbar.tvAcademyLessons.setOnClickListener {
            viewModel.router.navigateTo(padsNavigator.toAcademy(
                AcademyNavigationArgument(viewModel.navigationArgument.packId, viewModel.padsSize, viewModel.padsPerGroup)))
        }
        // The device's back leaves the pack the same way.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = viewModel.back()
        })
        viewModel.titles.observeOn(AndroidSchedulers.mainThread())
            .subscribeMaybeOn(this) { binding.padsAppbar.tvPackName.text = it }
        viewModel.packs.subscribeMaybeOn(this) { recordingPresenter.setPack(it) }

        viewModel.loadingPercent.observeOn(AndroidSchedulers.mainThread())
            .subscribeObservableOn(this) { binding.viewProgress.progress = it }
        viewModel.premiumFlow.observeOn(AndroidSchedulers.mainThread())
            .subscribeObservableOn(this) { binding.viewProgress.setLoaded(it) }

        // The academy promo, when the academy_popup feature offers it for this pack once it is
        // loaded (its lessons are counted then).
        viewModel.playbackReady.firstElement()
            .flatMapSingleElement { academyPromo.handle(SamplePack(viewModel.navigationArgument.packId)) }
            .subscribeMaybeOn(this) {
                if (it.shouldShowDialog) AcademyPromoDialogFragment.newInstance(it).show(childFragmentManager, "academy_promo")
            }
        bindLoops(binding, viewModel)
        bindPads(binding, viewModel)

        val panel = binding.padsControlPanel
        panel.llStopPads.setOnClickListener { viewModel.stopAll() }
        panel.llRecordPads.setOnClickListener { recordingPresenter.stopClicks.accept(Unit) }
        recordingPresenter.isRecordingActive.observeOn(AndroidSchedulers.mainThread())
            .subscribeObservableOn(this) { panel.checkboxPadsRecording.isChecked = it }
        // A/B and FX are not there yet: a tap tells so.
        panel.llDeck.setOnClickListener { binding.hintNotAvailableAb.root.toggleVisible() }
        panel.llFx.setOnClickListener { binding.hintNotAvailableFx.root.toggleVisible() }

        // A pack that can't be downloaded or unpacked closes the screen; the user is told why.
        viewModel.errors.subscribeObservableOn(this) {
            toast(if (it.message == "Not enough free space") R.string.pads_error_no_space else R.string.pads_error_download)
        }
        recordingPresenter.overlayEvents.observeOn(AndroidSchedulers.mainThread())
            .subscribeObservableOn(this) { toast(R.string.pads_recording_low_storage) }
    }

    private fun View.toggleVisible() {
        visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    private fun toast(message: Int) = Toast.makeText(requireContext().applicationContext, message, Toast.LENGTH_LONG).show()

    private fun bindLoops(binding: FragmentPadsBinding, viewModel: PadsViewModel) {
        val roots = mapOf(
            PadsGroup.BEAT to binding.viewLoops.loopsBeatLayout,
            PadsGroup.BASS to binding.viewLoops.loopsBassLayout,
            PadsGroup.LEAD to binding.viewLoops.loopsLeadLayout,
            PadsGroup.SYNTH to binding.viewLoops.loopsSynthLayout
        )
        val configs = viewModel.loopGroupConfigs(roots)
        loopGroups = LoopGroupFactory(configs, viewModel.padsPerGroup, idResolver).also { it.bindAll() }
    }

    private fun bindPads(binding: FragmentPadsBinding, viewModel: PadsViewModel) {
        binding.viewPads.padsViewPager.bindPadsGroups(viewModel, idResolver)
        TabLayoutMediator(binding.viewPads.padsTabLayout, binding.viewPads.padsViewPager) { tab, position ->
            tab.text = PadsGroup.values()[position].name
        }.attach()
    }

    override fun onDestroyView() {
        loopGroups?.disposeAll()
        loopGroups = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        if (viewModelBound) {
            viewModel.close()
            recordingPresenter.dispose()
        }
        super.onDestroy()
    }
}

/** One page of pads per group; the page shown is the view model's selected group. */
internal fun ViewPager2.bindPadsGroups(viewModel: LoopsPadsViewModel, idResolver: ResourceIdResolver) {
    adapter = PadsGroupAdapter(viewModel.padEventConsumer, idResolver).apply {
        items = PadsGroup.values().map { it.name }
    }
    registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            viewModel.selectedGroup.accept(PadsGroup.values()[position])
        }
    })
}

/**
 * One loop-group config per group that the view model has, on its root; a loop's tap goes to the
 * group's beats, or where [loopClicks] sends it.
 */
internal fun LoopsPadsViewModel.loopGroupConfigs(
    roots: Map<PadsGroup, android.widget.LinearLayout>,
    loopClicks: (PadsGroup) -> io.reactivex.functions.Consumer<Int>? = { null }
) = PadsGroup.values().mapNotNull { group ->
    loopsViewModelHelpers[group]?.let { helper ->
        LoopGroupFactory.GroupConfig(
            group = group,
            title = group.name,
            root = roots.getValue(group),
            loopClicks = loopClicks(group) ?: helper.beatsSubject,
            viewState = helper.loopsGroupState,
            progressObservable = helper.clickedIndexes
        )
    }
}
