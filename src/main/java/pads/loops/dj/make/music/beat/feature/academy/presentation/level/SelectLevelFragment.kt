/*
 * Shows the level grid of one academy pack. Its Kodein adds the level and pads modules and binds
 * the navigation argument, read from the fragment arguments, so the screen must be built through
 * newInstance. bindViewModel wires a three-column grid to the view model's selection events. It
 * fills the title and the stars line from view-model streams on the main thread. Only after those
 * subscriptions exist does it select the pack. Back taps go to the view model's onEnter.
 */
package pads.loops.dj.make.music.beat.feature.academy.presentation.level

import academy.AcademyLevelNameProvider
import academy.AcademyLevelOpenStatusProvider
import academy.FloatToIntConverter
import academy.levels.AcademyLevelsViewModel
import academy.levels.LevelAdapter
import academy.levels.LevelItemDecoration
import academy.screens.binding.SelectLevelBinding
import academy5.SelectLevelModule
import app.di4.PadsModule
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import app.rx.subscribeFlowableOn
import app.rx.subscribeObservableOn
import io.reactivex.android.schedulers.AndroidSchedulers
import org.kodein.di.android.subKodein
import org.kodein.di.KodeinContext
import org.kodein.di.generic.kcontext
import androidx.lifecycle.LifecycleOwner
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import pads.loops.dj.make.music.beat.common.navigation.arguments.AcademyNavigationArgument
import pads.loops.dj.make.music.beat.common.ui.BaseFragment
import res.LayoutIds

/**
 * The academy of one pack: its levels in a grid, each with its stars and its lock state, and the
 * pack's stars over all levels. A tap opens a level, or unlocks the next one first.
 */
class SelectLevelFragment : BaseFragment<AcademyLevelsViewModel>() {

    override val kodein by subKodein(closestKodein()) {
        import(SelectLevelModule.module)
        // The pack's store and loader, as the lesson has them.
        import(PadsModule.module)
        bind<AcademyNavigationArgument>() with provider {
            // A provider reads the bundle again on each lookup, and the `!!` throws if the
            // argument was never stored.
            requireArguments().getParcelable<AcademyNavigationArgument>(ARGUMENT)!!
        }
    }

    // Activity-scoped bindings (the analyst) are reached through the screen as a lifecycle owner.
    override val kodeinContext: KodeinContext<*> = kcontext<LifecycleOwner>(this)

    override val layoutId = LayoutIds.fragment_select_level

    override val viewModel: AcademyLevelsViewModel by instance()

    private val levelNameProvider: AcademyLevelNameProvider by instance()

    private val argument: AcademyNavigationArgument by instance()

    override fun bindViewModel(viewModel: AcademyLevelsViewModel) {
        val binding = SelectLevelBinding.bind(requireView())
        // Taps in the adapter feed the view model's selection events. The open-status provider is
        // created here rather than taken from Kodein.
        val adapter = LevelAdapter(AcademyLevelOpenStatusProvider(), levelNameProvider, viewModel.getSelectionEvents())
        binding.rvSelectLevel.layoutManager = GridLayoutManager(requireContext(), COLUMNS)
        binding.rvSelectLevel.addItemDecoration(LevelItemDecoration(0, 0, COLUMNS, 0))
        binding.rvSelectLevel.adapter = adapter
        binding.ivSelectLevelBack.setOnClickListener { viewModel.onEnter() }

        viewModel.getPackEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeObservableOn(this) { pack -> binding.tvSelectLevelTitle.text = pack.title }
        viewModel.getLevelsAndPremium()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeFlowableOn(this) { (levels, _) ->
                adapter.submitList(levels)
                // Each level adds the stars that its accuracy converts to, out of three per level.
                // For example, five levels with 2, 3, 0, 1 and 3 stars show "9/15". An empty list
                // shows "0/0".
                val stars = levels.sumOf { FloatToIntConverter.starsCount(it.accuracy) }
                binding.tvSelectLevelStars.text = "$stars/${levels.size * 3}"
            }
        // The pack is built from the argument's samplePack and target pad index. It is selected
        // last, after both streams above are subscribed.
        viewModel.selectSamplePack(SamplePack(argument.samplePack, argument.targetVerticalPadIndex))
    }

    companion object {
        private const val ARGUMENT = "academyNavigationArgument"
        private const val COLUMNS = 3

        fun newInstance(arguments: AcademyNavigationArgument) = SelectLevelFragment().also {
            it.arguments = Bundle(1).apply { putParcelable(ARGUMENT, arguments) }
        }
    }
}
