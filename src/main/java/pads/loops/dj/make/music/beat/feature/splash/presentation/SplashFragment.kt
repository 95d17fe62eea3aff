package pads.loops.dj.make.music.beat.feature.splash.presentation

import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.rx.subscribeObservableOn
import org.kodein.di.KodeinContext
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance
import org.kodein.di.generic.kcontext
import pads.loops.dj.make.music.beat.R
import pads.loops.dj.make.music.beat.common.ui.BaseFragment
import splash.SplashViewModel

/**
 * The first screen: it shows the loading while the view model runs the start-up, and a retry when
 * the content could not be loaded and nothing is cached. The request code of the notification that
 * opened the app (0 for a plain start) goes to the view model, which picks the next screen with it.
 */
class SplashFragment : BaseFragment<SplashViewModel>() {

    override val kodein by closestKodein()

    /** The view model is one per splash: scoped to this fragment's lifecycle. */
    override val kodeinContext: KodeinContext<*> = kcontext<LifecycleOwner>(this)

    override val viewModel: SplashViewModel by instance()

    override val layoutId = R.layout.fragment_splash

    override fun bindViewModel(viewModel: SplashViewModel) {
        val progress = requireView().findViewById<View>(R.id.splash_progress)!!
        val retry = requireView().findViewById<View>(R.id.splash_retry)!!
        viewModel.startupCodeRelay.subscribeObservableOn(this) { failed ->
            progress.visibility = if (failed) View.GONE else View.VISIBLE
            retry.visibility = if (failed) View.VISIBLE else View.GONE
        }
        retry.setOnClickListener { viewModel.startSignal.accept(Unit) }
        viewModel.adsInitializedSubject.accept(
            requireActivity().intent?.getIntExtra(EXTRA_REQUEST_CODE, 0) ?: 0
        )
    }

    override fun onReady() {
        viewModel.loadingRelay.onSuccess(true)
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    override fun onPause() {
        viewModel.onPause()
        super.onPause()
    }

    companion object {
        /** The extra in which a notification's click hands its request code to the activity. */
        private const val EXTRA_REQUEST_CODE = "notificationRequestCode"

        fun newInstance() = SplashFragment()
    }
}
