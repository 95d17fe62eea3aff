/*
 * Shows one onboarding page where the user picks from a fixed list of ten music apps, under a
 * title and above a progress bar that marks the page's place in the flow. onCreateView inflates
 * the binding first, and then onViewCreated fills the title, the progress bar and the recycler in
 * that order, so the binding must exist before any other member uses it. Selection reports go to
 * the canLeavePage consumer, which is handed to the AppItemAdapter along with the page index.
 * onPageReady asks the adapter to report its current selection.
 */
package pads.loops.dj.make.music.beat.feature.onboarding.presentation.view.multichoice.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ui.onboarding.packs.AppItemAdapter
import ui.onboarding.packs.BottomMarginDecoration
import databinding.MultiChoicePageBinding
import io.reactivex.functions.Consumer
import app.onboarding.MultiChoiceOnBoardingApp
import app.onboarding.PageChoiceData
import res.AppDrawables
import res.LayoutIds
import res.StringIds
import res.ViewIds

class MultiChoiceAppsPageFragment(
    // first is the current page, second the page count
    private val onBoardingProgressIndicator: Pair<Int, Int>,
    private val canLeavePage: Consumer<PageChoiceData>,
    private val itemDecoration: BottomMarginDecoration
) : BaseMultiChoicePageFragment() {

    /**
     * Page index taken from the pair; it tags each PageChoiceData this page sends and also sets
     * the progress bar's position.
     */
    private val progress = onBoardingProgressIndicator.first

    override val layoutId get() = LayoutIds.v_multi_choice_on_boarding_packs_apps

    private lateinit var binding: MultiChoicePageBinding

    /**
     * Reads the lateinit binding, so calling this before onCreateView throws. When the recycler
     * holds no AppItemAdapter, the elvis branch reports this page with nothing selected instead.
     */
    override fun onPageReady() {
        (binding.recyclerView.adapter as? AppItemAdapter)?.notifySelection()
            ?: canLeavePage.accept(PageChoiceData(progress, false))
    }

    private fun setupRecycler() {
        binding.recyclerView.apply {
            // The adapter gets the same consumer and page index, so item taps are reported through
            // it rather than through this fragment.
            adapter = AppItemAdapter(canLeavePage, progress).apply {
                setItems(
                    arrayOf(
                        MultiChoiceOnBoardingApp(
                            title = "Beat Maker Go",
                            imageRes = AppDrawables.ic_multisubs_ob_cover_c0_r1
                        ),
                        MultiChoiceOnBoardingApp(
                            title = "Drums",
                            imageRes = AppDrawables.ic_multisubs_ob_cover_c1_r1
                        ),
                        MultiChoiceOnBoardingApp(
                            title = "Real Guitar",
                            imageRes = AppDrawables.ic_multisubs_ob_cover_c3_r2
                        ),
                        MultiChoiceOnBoardingApp(
                            title = " DJ it",
                            imageRes = AppDrawables.ic_dj_it
                        ),
                        MultiChoiceOnBoardingApp(
                            title = "Music Zen",
                            imageRes = AppDrawables.ic_multisubs_ob_cover_c2_r2
                        ),
                        MultiChoiceOnBoardingApp(
                            title = "Guitar Play",
                            imageRes = AppDrawables.ic_guitar_play
                        ),
                        MultiChoiceOnBoardingApp(
                            title = "Real Metronome",
                            imageRes = AppDrawables.ic_multisubs_ob_cover_c0_r2
                        ),
                        MultiChoiceOnBoardingApp(
                            title = "Piano - Music Keyboard & Tiles",
                            imageRes = AppDrawables.ic_multisubs_ob_cover_c2_r1
                        ),
                        MultiChoiceOnBoardingApp(
                            title = "Piano - Play & Learn Music",
                            imageRes = AppDrawables.ic_multisubs_ob_cover_c3_r1
                        ),
                        MultiChoiceOnBoardingApp(
                            title = "Guitar Tuner: Ukulele & Bass",
                            imageRes = AppDrawables.ic_tuner
                        )
                    )
                )
            }
            // Each call adds another copy of the injected decoration, so setupRecycler is run only
            // from onViewCreated.
            addItemDecoration(itemDecoration)
            setHasFixedSize(true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with the fragment's own layoutInflater and not attached to container; the
        // returned root becomes the page view.
        binding = MultiChoicePageBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws if the inflated layout has no view with this id.
        view.findViewById<TextView>(ViewIds.tvMultiChoiceOnBoardingPacksAppsTitle)!!.also {
            it.setText(StringIds.multi_choice_on_boarding_apps_title)
        }

        // With a pair of (2, 5), the bar gets max 5 and progress 2.
        binding.progressBar.also {
            it.max = onBoardingProgressIndicator.second
            it.progress = progress
        }
        // Runs last, after the binding exists, because setupRecycler reads binding.recyclerView.
        setupRecycler()
    }
}
