/*
 * Keeps one tab fragment visible in a container. It hides the visible fragment and shows the
 * selected tab's fragment, which is found by its screenKey tag or added on first selection.
 */
package app.tabs

import androidx.fragment.app.FragmentManager
import navigation.screen.Screen

class FragmentTabSwitcher(
    private val fragmentManager: FragmentManager,
    private val containerId: Int
) {

    fun createFragment(screen: Screen) = screen.fragment

    fun getVisibleFragment() =
        fragmentManager.fragments.firstOrNull { !it.isHidden }

    fun selectTab(tab: Screen) {
        val visibleFragment = getVisibleFragment()
        val selectedContent = fragmentManager.findFragmentByTag(tab.screenKey)

        // Selecting the tab that is already visible does nothing.
        if (visibleFragment != null &&
            selectedContent != null &&
            visibleFragment == selectedContent
        ) return

        val transaction = fragmentManager.beginTransaction().apply {
            if (selectedContent == null) {
                add(containerId, createFragment(tab), tab.screenKey)
            }
            if (visibleFragment != null) hide(visibleFragment)
            if (selectedContent != null) show(selectedContent)
        }
        // commitNow applies the change synchronously, so getVisibleFragment reflects the new tab
        // right away.
        transaction.commitNow()
    }
}
