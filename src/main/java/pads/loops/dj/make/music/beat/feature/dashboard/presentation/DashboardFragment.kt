/*
 * Shows the packs tab as a vertical list of categories supplied by the view model. The adapter is
 * built in setupViews, and the base class runs that before bindViewModel, so packListAdapter is
 * initialized before the category and refresh subscriptions reach it. Pack clicks and pack ids
 * flow out of the adapter through the view model's events. Audio stops both when the screen pauses
 * and when it is hidden.
 */
package pads.loops.dj.make.music.beat.feature.dashboard.presentation

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.DashboardModule
import app.rx.subscribeFlowableOn
import app.rx.subscribeObservableOn
import io.reactivex.android.schedulers.AndroidSchedulers
import org.kodein.di.KodeinContext
import org.kodein.di.android.subKodein
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance
import org.kodein.di.generic.kcontext
import pack.unlock.PriveRixViewModel
import packs.ui.PackListAdapter
import pads.loops.dj.make.music.beat.R
import pads.loops.dj.make.music.beat.common.navigation.arguments.AllaVikPackNavigationArgument
import pads.loops.dj.make.music.beat.common.ui.BaseFragment

/**
 * The packs tab: the catalogue's categories, each a horizontal list of its packs with their lock
 * state. A pack click goes through the unlock flow to the pads screen; a category's "view all"
 * opens that category.
 */
class DashboardFragment : BaseFragment<PriveRixViewModel>() {

    override val kodein by subKodein(closestKodein()) {
        import(DashboardModule.module)
    }

    /**
     * The dashboard module's scoped bindings are tied to this screen as a lifecycle owner.
     */
    override val kodeinContext: KodeinContext<*> = kcontext<LifecycleOwner>(this)

    override val layoutId = R.layout.fragment_dashboard

    override val viewModel: PriveRixViewModel by instance()

    private lateinit var packListAdapter: PackListAdapter

    override fun setupViews(view: View) {
        // The adapter takes the display width in pixels and the view model's click and pack-id
        // events. It must exist before bindViewModel runs.
        packListAdapter = PackListAdapter(
            resources.displayMetrics.widthPixels,
            viewModel.packClickEvents,
            viewModel.packIdEvents,
            false
        )
        view.findViewById<RecyclerView>(R.id.rvDashboardCategories)!!.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = packListAdapter
        }
    }

    override fun bindViewModel(viewModel: PriveRixViewModel) {
        // Each emission replaces the adapter's whole category list on the main thread.
        viewModel.loadCategories()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeFlowableOn(this) { packListAdapter.categories = it }
        // On each refresh event the adapter redraws from the categories it already holds.
        viewModel.refreshEvents.subscribeObservableOn(this) { packListAdapter.refresh() }
        // Called every time the view is bound, after both subscriptions are in place.
        viewModel.markPromoSeen()
    }

    override fun onPause() {
        super.onPause()
        viewModel.stopAudio()
    }

    // The tabs are hidden and shown, not paused, when another tab opens.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only hiding stops audio. Showing the tab again starts nothing here.
        if (hidden) viewModel.stopAudio()
    }

    companion object {
        private const val NAVIGATION_ARGUMENT = "navigationArgument"

        fun newInstance(arguments: AllaVikPackNavigationArgument) = DashboardFragment().also {
            // The argument is stored under NAVIGATION_ARGUMENT in a one-entry bundle.
            it.arguments = Bundle(1).apply { putParcelable(NAVIGATION_ARGUMENT, arguments) }
        }
    }
}
