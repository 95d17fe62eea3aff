/*
 * Shows a popup that can't be cancelled and offers two choices, going to the academy or leaving,
 * with the negative button activated only after a two-second timer. newInstance stores an
 * AcademyExitPackPopupArg under "ARGS", and bindViewModel later reads it back to push the sample
 * pack and level into the presenter's observables. Dependencies come from a lazily built Kodein
 * that extends the closest parent container and adds the presenter and analytics bindings.
 */
package pads.loops.dj.make.music.beat.feature.pads.presentation.academyexitpackpopup

import io.reactivex.Observable
import android.os.Parcelable
import android.view.View
import androidx.core.os.bundleOf
import java.util.concurrent.TimeUnit
import app.rx.setActive
import app.rx.subscribeFlowableOn
import lu.LayoutIds
import lu.PadsLayoutIds
import lu.StyleIds
import app.analytics.popup.AcademyPopupAnalytics
import org.kodein.di.Copy
import org.kodein.di.Kodein
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import pads.loops.dj.make.music.beat.common.ui.BaseDialogFragment
import app.di4.PadsModule2
import academy.exit.AcademyExitPresenter

class AcademyExitPackPopupDialogFragment : BaseDialogFragment<AcademyExitPresenter>() {

    companion object {

        fun newInstance(args: AcademyExitPackPopupArg): AcademyExitPackPopupDialogFragment {
            val fragment = AcademyExitPackPopupDialogFragment()
            fragment.arguments = bundleOf(
                "ARGS" to args
            )
            return fragment
        }
    }

    override val layoutId = LayoutIds.dialog_academy_exit_pack_popup

    /**
     * Copy.None extends the parent without copying its bindings, and the provider bindings create
     * a new presenter or analytics object on each retrieval.
     */
    override val kodein: Kodein = closestKodein().provideDelegate(this, null).let { parentKodein ->
        Kodein.lazy {
            extend(parentKodein.value, copy = Copy.None)
            import(PadsModule2.module)
            bind<AcademyPopupAnalytics>() with provider { AcademyPopupAnalytics(instance()) }
            bind<AcademyExitPresenter>() with provider {
                AcademyExitPresenter(
                    instance(), instance(), instance(), instance(), instance(), instance()
                )
            }
        }
    }

    override val kodeinContext: org.kodein.di.KodeinContext<*> = org.kodein.di.generic.kcontext<androidx.lifecycle.LifecycleOwner>(this)
    override val viewModel: AcademyExitPresenter by instance()
    private val academyNotifications: academy.startup.AcademyNotificationScheduler by instance()

    init {
        setStyle(STYLE_NO_TITLE, StyleIds.AppDialogStyle)
        // Back presses and outside taps can't close the dialog, so it closes only through the two
        // buttons.
        isCancelable = false
    }

    override fun onViewCreated(view: View) {
        view.findViewById<View>(PadsLayoutIds.btnGoToAcademy)!!.setOnClickListener {
            // dismissAllowingStateLoss avoids an exception if the click arrives after the host's
            // state has been saved.
            dismissAllowingStateLoss()
            viewModel.navigateToAcademy()
        }

        view.findViewById<View>(PadsLayoutIds.btnNegative)!!.setOnClickListener { exitPopup() }

        // Updates the negative button two seconds after the popup is shown
        Observable.timer(2L, TimeUnit.SECONDS).subscribeFlowableOn(this) {
            view.findViewById<View>(PadsLayoutIds.btnNegative)!!.setActive(true)
        }
    }

    /**
     * Dismisses the popup, tells the presenter the negative choice was taken, then schedules the
     * notification that opens the academy.
     */
    fun exitPopup() {
        dismissAllowingStateLoss()
        viewModel.onNegativeExitClicked()
        academyNotifications.scheduleOpenAcademyNotification()
    }

    override fun bindViewModel(viewModel: AcademyExitPresenter) {
        // The key must match the one newInstance uses, and the cast throws if the argument is
        // missing or has another type.
        val args = requireArguments().getParcelable<Parcelable>("ARGS") as AcademyExitPackPopupArg
        viewModel.packObservable.accept(SamplePack(args.samplePack, args.padsSize))
        viewModel.indexObservable.accept(args.level)
    }
}
