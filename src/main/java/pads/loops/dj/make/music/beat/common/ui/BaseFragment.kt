package pads.loops.dj.make.music.beat.common.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.base.BaseClosable
import io.reactivex.disposables.CompositeDisposable
import org.kodein.di.KodeinAware
import state.DisposableHolder

/**
 * A screen with its own Kodein and view model. The view is inflated from [layoutId]; once it
 * exists the view steps run in order (set up views, then bind the view model, refresh it, then
 * onReady).
 * Subscriptions made through this holder end with the view.
 */
abstract class BaseFragment<V : BaseClosable> : Fragment(), KodeinAware, DisposableHolder {

    abstract val layoutId: Int

    abstract val viewModel: V

    override val disposable: CompositeDisposable = CompositeDisposable()

    /** System UI visibility flags applied to the window while this screen is shown; 0 keeps them. */
    open fun systemUiVisibility(): Int = 0

    open fun setupViews(view: View) = Unit

    open fun initViews(view: View) = Unit

    open fun onViewCreated(view: View) = Unit

    open fun bindViewModel(viewModel: V) = Unit

    open fun observeViewModel(viewModel: V) = Unit

    open fun onReady() = Unit

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
        initViews(view)
        onViewCreated(view)
        bindViewModel(viewModel)
        observeViewModel(viewModel)
        viewModel.onRefresh()
        onReady()
    }

    override fun onResume() {
        super.onResume()
        val flags = systemUiVisibility()
        if (flags != 0) {
            activity?.window?.decorView?.systemUiVisibility = flags
        }
    }

    override fun onDestroyView() {
        disposable.clear()
        super.onDestroyView()
    }
}
