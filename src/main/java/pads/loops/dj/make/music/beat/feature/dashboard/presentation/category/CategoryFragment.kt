/*
 * Shows one category's packs in a grid. The category name arrives as a string argument through
 * newInstance. It is passed to the view model only after the title and pack streams are
 * subscribed. setupViews builds the adapter and grid from one ColumnLimitedSizes over the category
 * pack layout, so the column count and the item sizes come from the same object. Back goes to
 * onEnter, and audio stops on pause.
 */
package pads.loops.dj.make.music.beat.feature.dashboard.presentation.category

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.DashboardModule
import app.grid.ColumnLimitedSizes
import app.packs.ui.PackAdapter
import app.rx.subscribeObservableOn
import io.reactivex.android.schedulers.AndroidSchedulers
import layout.CategoryPackLayout
import org.kodein.di.KodeinContext
import org.kodein.di.android.subKodein
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance
import org.kodein.di.generic.kcontext
import packs2.PackListViewModel
import pads.loops.dj.make.music.beat.R
import pads.loops.dj.make.music.beat.common.ui.BaseFragment

/**
 * One category's packs in a grid of whole columns, under the category's name.
 */
class CategoryFragment : BaseFragment<PackListViewModel>() {

    override val kodein by subKodein(closestKodein()) {
        import(DashboardModule.module)
    }

    override val kodeinContext: KodeinContext<*> = kcontext<LifecycleOwner>(this)

    override val layoutId = R.layout.fragment_category

    override val viewModel: PackListViewModel by instance()

    private lateinit var packAdapter: PackAdapter

    override fun setupViews(view: View) {
        val sizes = ColumnLimitedSizes(CategoryPackLayout(requireActivity()))
        packAdapter = PackAdapter(sizes, viewModel.packClicks)
        view.findViewById<RecyclerView>(R.id.rvCategoryPacks)!!.apply {
            // GridLayoutManager rejects a span count below 1, so a layout too narrow for one
            // column still gets one. For example, 0 becomes 1.
            layoutManager = GridLayoutManager(context, sizes.spanCount.coerceAtLeast(1))
            adapter = packAdapter
        }
        view.findViewById<View>(R.id.ivCategoryBack)!!.setOnClickListener { viewModel.onEnter() }
    }

    override fun bindViewModel(viewModel: PackListViewModel) {
        val title = requireView().findViewById<TextView>(R.id.tvCategoryName)!!
        viewModel.categoryNameObservable.subscribeObservableOn(this) { title.text = it }
        // Each emission replaces the adapter's packs on the main thread.
        viewModel.packsObservable.observeOn(AndroidSchedulers.mainThread()).subscribeObservableOn(this) { packAdapter.setPacks(it) }
        // Throws if the fragment was built without newInstance, the only place CATEGORY_NAME is
        // set.
        viewModel.onCategorySelected(requireArguments().getString(CATEGORY_NAME)!!)
        // A single Unit is sent to stopRequests each time the view is bound, right after the
        // category is chosen.
        viewModel.stopRequests.accept(Unit)
    }

    override fun onPause() {
        super.onPause()
        // Audio stops on every pause, so it does not keep playing behind another screen.
        viewModel.onStopAudio()
    }

    companion object {
        private const val CATEGORY_NAME = "categoryName"

        fun newInstance(categoryName: String) = CategoryFragment().also {
            it.arguments = Bundle(1).apply { putString(CATEGORY_NAME, categoryName) }
        }
    }
}
