/*
 * Shows the academy promo dialog over the activity, with a Kodein that extends the closest one and
 * adds the promo module. The lesson to open travels in the fragment arguments: newInstance builds
 * it from the dialog argument, and onViewCreated reads it back, wires the two buttons and records
 * that the dialog was shown. Go logs the tap, dismisses the dialog and hands the academy screen
 * and the lesson's pads screen to the router in one call. The negative button only logs and
 * dismisses. The popup analytics object serves as the base dialog's view model.
 */
package pads.loops.dj.make.music.beat.feature.academy.popup.presentation

import android.app.Activity
import android.view.View
import androidx.core.os.bundleOf
import app.analytics2.AcademyPopupAnalytics
import app.flags.Latch
import app.pads.navigation.PadsNavigator
import app.preferences2.AcademyPreferences
import app.promo.AcademyPromoModule
import navigation.screen.ScreenRouter
import org.kodein.di.Copy
import org.kodein.di.Kodein
import org.kodein.di.KodeinContext
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance
import org.kodein.di.generic.kcontext
import pads.loops.dj.make.music.beat.R
import pads.loops.dj.make.music.beat.common.navigation.arguments.AcademyNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.AcademyPadsNavigationArgument
import pads.loops.dj.make.music.beat.common.ui.BaseDialogFragment
import pads.loops.dj.make.music.beat.feature.academy.popup.domain.AcademyPromoDialogArg

/**
 * The academy promo over a pack's pads: Go opens the pack's academy on the lesson its progress
 * reached. Once shown it is marked shown, for the first session's mode, and for this session.
 */
internal class AcademyPromoDialogFragment : BaseDialogFragment<AcademyPopupAnalytics>() {

    private val parentKodein by closestKodein()
    override val kodeinContext: KodeinContext<*> = kcontext<Activity> { requireActivity() }
    /**
     * Copy.None reuses the parent's bindings as they are. importOnce adds the promo module only if
     * this container has not imported it yet.
     */
    override val kodein by Kodein.lazy {
        extend(parentKodein, copy = Copy.None)
        importOnce(AcademyPromoModule.module)
    }

    override val layoutId = R.layout.dialog_academy_promo

    override val viewModel: AcademyPopupAnalytics by instance()
    private val router: ScreenRouter by instance()
    private val navigator: PadsNavigator by instance()
    private val academyPreferences: AcademyPreferences by instance()

    override fun onViewCreated(view: View) {
        // Throws when the dialog was created without newInstance, because nothing else puts the
        // lesson under this key.
        val lesson = requireArguments().getParcelable<AcademyPadsNavigationArgument>(LESSON)!!
        view.findViewById<View>(R.id.btnGoToAcademy)!!.setOnClickListener {
            viewModel.academyPopupGoTapped(lesson.packId)
            dismissAllowingStateLoss()
            // Both screens go to the router together, the academy before the lesson's pads. The
            // academy argument reuses the lesson's pack, level index and group size.
            router.navigateToAll(
                navigator.toAcademy(AcademyNavigationArgument(lesson.packId, lesson.targetVerticalPadIndex, lesson.padsGroupSize)),
                navigator.toAcademyPads(lesson)
            )
        }
        view.findViewById<View>(R.id.btnNegative)!!.setOnClickListener {
            viewModel.academyPopupClosed(lesson.packId)
            dismissAllowingStateLoss()
        }
        // These three steps run on every view creation, so a recreated dialog logs the show again
        // and sets the flag again.
        viewModel.academyPopupShown(lesson.packId)
        academyPreferences.wasAcademyPromoDialogShown = true
        Latch.disable()
    }

    companion object {
        private const val LESSON = "lesson"

        fun newInstance(arg: AcademyPromoDialogArg) = AcademyPromoDialogFragment().also {
            // The dialog argument's level becomes the lesson's level index, and both sizes are
            // passed on unchanged.
            it.arguments = bundleOf(LESSON to AcademyPadsNavigationArgument(arg.pack, arg.level, arg.padsSize, arg.padGraphSize))
        }
    }
}
