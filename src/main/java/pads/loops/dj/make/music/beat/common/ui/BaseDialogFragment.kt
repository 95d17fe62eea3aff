package pads.loops.dj.make.music.beat.common.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import io.reactivex.disposables.CompositeDisposable
import org.kodein.di.KodeinAware
import state.DisposableHolder

/**
 * A dialog with its own Kodein and view model, inflated from [layoutId]. Once the view exists the
 * views are bound, then the view model. Subscriptions made through this holder end with the view.
 */
abstract class BaseDialogFragment<V : Any> : DialogFragment(), KodeinAware, DisposableHolder {

    abstract val layoutId: Int

    abstract val viewModel: V

    override val disposable: CompositeDisposable = CompositeDisposable()

    open fun bindViews(view: View) = Unit

    open fun initViews(view: View) = Unit

    open fun onViewCreated(view: View) = Unit

    open fun bindViewModel(viewModel: V) = Unit

    open fun observeViewModel(viewModel: V) = Unit

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        initViews(view)
        onViewCreated(view)
        bindViewModel(viewModel)
        (viewModel as? app.base.BaseClosable)?.onRefresh()
        observeViewModel(viewModel)
    }

    override fun onDestroyView() {
        disposable.clear()
        super.onDestroyView()
    }
}
