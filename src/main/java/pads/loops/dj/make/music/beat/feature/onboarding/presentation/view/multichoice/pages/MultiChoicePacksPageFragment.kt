/*
 * Onboarding page listing sound packs loaded from LocalPacksUseCase. It shares the apps page's
 * layout and reports choices through the PackItemAdapter to canLeavePage. onCreateView inflates
 * the binding. onViewCreated then sets the title and progress bar and builds the recycler, whose
 * items are filled in when the use case emits on the main scheduler.
 */
package pads.loops.dj.make.music.beat.feature.onboarding.presentation.view.multichoice.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ui.onboarding.packs.BottomMarginDecoration
import ui.onboarding.packs.PackItemAdapter
import databinding.MultiChoicePageBinding
import io.reactivex.functions.Consumer
import app.imageloading.PackCoverLoader
import app.onboarding.PageChoiceData
import res.LayoutIds
import res.StringIds
import res.ViewIds
import app.rx.subscribeSingleOrLog
import scheduler.MainSchedulerProvider
import app.onboarding5.LocalPacksUseCase

class MultiChoicePacksPageFragment(
    // first is the current page, second the page count
    private val onBoardingProgressIndicator: Pair<Int, Int>,
    private val canLeavePage: Consumer<PageChoiceData>,
    private val itemDecoration: BottomMarginDecoration,
    private val getMultiChoiceOnBoardingPacksUseCase: LocalPacksUseCase,
    private val packCoverLoader: PackCoverLoader
) : BaseMultiChoicePageFragment() {

    private val progress = onBoardingProgressIndicator.first

    override val layoutId get() = LayoutIds.v_multi_choice_on_boarding_packs_apps

    private lateinit var binding: MultiChoicePageBinding

    /**
     * Needs the binding from onCreateView. If the adapter is not a PackItemAdapter, the page is
     * reported with nothing selected.
     */
    override fun onPageReady() {
        (binding.recyclerView.adapter as? PackItemAdapter)?.notifySelection()
            ?: canLeavePage.accept(PageChoiceData(progress, false))
    }

    private fun setupRecycler() {
        binding.recyclerView.apply {
            // Created before any items are set. If the use case has not emitted yet, onPageReady
            // sees an adapter without items.
            adapter = PackItemAdapter(packCoverLoader, canLeavePage, progress)
            addItemDecoration(itemDecoration)
            setHasFixedSize(true)
            // observeOn moves the emitted list to the main scheduler before setItems changes the
            // RecyclerView's adapter.
            getMultiChoiceOnBoardingPacksUseCase.execute(Unit).observeOn(MainSchedulerProvider.scheduler()).subscribeSingleOrLog {
                (adapter as PackItemAdapter).setItems(it)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MultiChoicePageBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws if the layout lacks this title view. The shared layout gets the packs
        // title here instead of the apps one.
        view.findViewById<TextView>(ViewIds.tvMultiChoiceOnBoardingPacksAppsTitle)!!.also {
            it.setText(StringIds.multi_choice_on_boarding_packs_title)
        }

        // With a pair of (3, 5), the bar gets max 5 and progress 3.
        binding.progressBar.also {
            it.max = onBoardingProgressIndicator.second
            it.progress = progress
        }
        // Called last, because it reads binding.recyclerView and adds the decoration once per
        // view.
        setupRecycler()
    }
}
