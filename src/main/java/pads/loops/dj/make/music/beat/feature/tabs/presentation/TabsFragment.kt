/*
 * Hosts the three tabs and switches the container under them between the packs, My Music and More
 * screens. A click on a tab logs that tab's event, marks that tab alone as selected, records its
 * id and hands its screen to a FragmentTabSwitcher over the child fragment manager. The packs
 * screen is built from the argument stored in this fragment's arguments by newInstance. The
 * selected id goes into the saved instance state; on a restore only the tab highlight is set again
 * and no screen is handed to the switcher.
 */
package pads.loops.dj.make.music.beat.feature.tabs.presentation

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.beltevik.BelteVik
import app.tabs.FragmentTabSwitcher
import home.HomeNavigationFactory
import navigation.screen.Screen
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.kodein.di.generic.kcontext
import org.kodein.di.generic.on
import pads.loops.dj.make.music.beat.R
import pads.loops.dj.make.music.beat.common.navigation.arguments.AllaVikPackNavigationArgument

/**
 * The main tabs: packs (the dashboard, opened with the start-up argument), My Music and More. Each
 * tab's fragment is made once and then shown or hidden by the tab switcher.
 */
class TabsFragment : Fragment(), KodeinAware {

    override val kodein by closestKodein()

    private val navigationFactory: HomeNavigationFactory by instance()

    /**
     * Made in onViewCreated on the child fragment manager and the tabs_container view, before any
     * click listener can call select.
     */
    private lateinit var tabSwitcher: FragmentTabSwitcher

    private lateinit var tabAnalytics: BelteVik

    /**
     * The packs tab until a click or a restore changes it; saved under SELECTED_TAB.
     */
    private var selectedTabId = R.id.tab_packs

    /**
     * Read from the arguments on each access; a fragment made without newInstance's argument
     * throws here.
     */
    private val navigationArgument: AllaVikPackNavigationArgument
        get() = requireArguments().getParcelable<AllaVikPackNavigationArgument>(NAVIGATION_ARGUMENT)!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_tabs, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabSwitcher = FragmentTabSwitcher(childFragmentManager, R.id.tabs_container)
        // The activity's analyst, asked with the activity as an Activity (as a FragmentActivity it
        // is a LifecycleOwner too, and both ways lead to the activity's analyst).
        tabAnalytics = BelteVik(kodein.direct.on(kcontext<Activity>(requireActivity())).instance())
        val packsTab = view.findViewById<View>(R.id.tab_packs)!!
        val myMusicTab = view.findViewById<View>(R.id.tab_my_music)!!
        val moreTab = view.findViewById<View>(R.id.tab_more)!!
        val tabs = listOf(packsTab, myMusicTab, moreTab)
        packsTab.setOnClickListener {
            tabAnalytics.logPacksTab()
            select(tabs, packsTab, navigationFactory.allaVikPackDestination(navigationArgument))
        }
        myMusicTab.setOnClickListener {
            tabAnalytics.logMyMusicTab()
            select(tabs, myMusicTab, navigationFactory.loadingDestination())
        }
        moreTab.setOnClickListener {
            tabAnalytics.logMoreTab()
            select(tabs, moreTab, navigationFactory.homeDestination())
        }
        // First creation: the packs tab opens with the start-up argument and no tab event is
        // logged.
        if (savedInstanceState == null) {
            select(tabs, packsTab, navigationFactory.allaVikPackDestination(navigationArgument))
        } else {
            // A restore keeps the earlier tab, falling back to packs when the key is absent; only
            // the highlight is reapplied, the switcher is not asked for a screen.
            selectedTabId = savedInstanceState.getInt(SELECTED_TAB, R.id.tab_packs)
            tabs.forEach { it.isSelected = it.id == selectedTabId }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(SELECTED_TAB, selectedTabId)
    }

    private fun select(tabs: List<View>, tab: View, screen: Screen) {
        // Exactly one tab ends up selected; for example a click on More clears packs and My Music.
        tabs.forEach { it.isSelected = it == tab }
        selectedTabId = tab.id
        tabSwitcher.selectTab(screen)
    }

    companion object {
        private const val NAVIGATION_ARGUMENT = "navigationArgument"
        private const val SELECTED_TAB = "selectedTab"

        /**
         * The argument is put in the arguments bundle so it survives re-creation and
         * navigationArgument can read it.
         */
        fun newInstance(arguments: AllaVikPackNavigationArgument) = TabsFragment().also {
            it.arguments = Bundle(1).apply { putParcelable(NAVIGATION_ARGUMENT, arguments) }
        }
    }
}
