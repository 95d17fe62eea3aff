package app.ads4

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import pads.loops.dj.make.music.beat.R
import java.lang.ref.WeakReference

/**
 * The activity's banner host: each screen whose layout has a banner place (the pads, the academy's
 * pads and levels, the level results) asks the ads facade for the banner once its view is made,
 * under the screen's name, and the banner goes into that place.
 */
class ScreenAdHost(
    override val activity: FragmentActivity,
    private val adsFacade: ApiService
) : FragmentManager.FragmentLifecycleCallbacks(), ActivityAdHost {

    private var place = WeakReference<ViewGroup>(null)

    override var adUnitId: String = ""
        private set

    override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
        val banner = BANNER_PLACES.firstNotNullOfOrNull { v.findViewById<ViewGroup>(it) } ?: return
        place = WeakReference(banner)
        adUnitId = f.javaClass.simpleName
        adsFacade.showBanner(this)
    }

    override fun attachBanner(layout: View) {
        val height = (BANNER_HEIGHT_DP * activity.resources.displayMetrics.density).toInt()
        place.get()?.addView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
    }

    private companion object {
        val BANNER_PLACES = listOf(R.id.flPadsBanner, R.id.flAcademyPadsBanner, R.id.flSelectLevelBanner)
        const val BANNER_HEIGHT_DP = 50
    }
}
