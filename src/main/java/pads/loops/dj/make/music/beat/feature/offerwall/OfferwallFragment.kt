/*
 * Hosts the offerwall screen: it builds a child Kodein scope that supplies the view model and the
 * navigation argument, then connects the view model to the layout. The grid's app clicks go to the
 * view model, and the apps list from the view model fills the grid. The names the view model emits
 * are opened as URLs, and the close button calls the view model's source handler. The argument
 * must be stored by newInstance before any binding is resolved.
 */
package pads.loops.dj.make.music.beat.feature.offerwall

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.rx.logError
import app.rx.subscribeObservableOn
import app.rx.subscribeSingleOn
import offerwall.OfferwallModule
import offerwall.OfferwallViewModel
import offerwall.R
import org.kodein.di.android.subKodein
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import pads.loops.dj.make.music.beat.common.navigation.arguments.OfferwallNavigationArgument
import pads.loops.dj.make.music.beat.common.ui.BaseFragment

class OfferwallFragment : BaseFragment<OfferwallViewModel>() {

    /**
     * The provider reads the argument from the fragment's Bundle on each resolve, so it fails with
     * a null assertion if the fragment was created without newInstance.
     */
    override val kodein by subKodein(closestKodein()) {
        import(OfferwallModule.module)
        bind<OfferwallNavigationArgument>() with provider {
            // The key has to match the one written in newInstance.
            requireArguments().getParcelable<OfferwallNavigationArgument>("navigationArgument")!!
        }
    }

    companion object Factory {

        fun newInstance(navigationArgument: OfferwallNavigationArgument) = OfferwallFragment().also {
            // The Bundle is sized for its single entry.
            it.arguments = Bundle(1).apply {
                this.putParcelable("navigationArgument", navigationArgument)
            }
        }
    }

    override val layoutId = R.layout.fragment_offerwall

    override fun setupViews(view: View) {
        // The arrow character is appended after the localized "view all" text.
        view.findViewById<TextView>(R.id.tvOfferwallAllApps)!!.text =
            String.format("%s \u2192", resources.getString(R.string.offerwall_view_all))
    }

    override fun onReady() = Unit

    /**
     * This is resolved lazily from the kodein scope above, so the scope's module import and
     * argument binding must be valid by first access.
     */
    override val viewModel: OfferwallViewModel by instance()

    override fun bindViewModel(viewModel: OfferwallViewModel) {
        // This runs after the view exists, so requireView is valid here.
        val glOfferwall = requireView().findViewById<OfferwallGridLayout>(R.id.glOfferwall)!!
        glOfferwall.appClickObservable.subscribeObservableOn(this) { viewModel.emitApp(it) }
        viewModel.appsSingle.subscribeSingleOn(this) { appsSet -> glOfferwall.setApps(appsSet) }

        // Each emitted name is passed straight to openUrl as a URI string.
        viewModel.appNames.subscribeObservableOn(this) { openUrl(it) }

        requireView().findViewById<View>(R.id.ibOfferwallClose)!!.setOnClickListener { viewModel.handleSource() }

        requireView().findViewById<View>(R.id.tvOfferwallAllApps)!!.setOnClickListener {
            openUrl("https://play.google.com/store/apps/developer?id=ExampleDeveloper")
        }
    }

    private fun openUrl(url: String) {
        try {
            // It goes through the activity so the view intent starts from an activity context.
            requireActivity().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            // It logs and does nothing else when no app can handle the link, so the screen stays
            // open.
            logError(e, "Can't open GooglePlay for $url")
        }
    }
}
