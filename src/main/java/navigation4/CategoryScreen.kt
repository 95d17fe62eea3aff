/*
 * Opens a category by name; each fragment read creates a new CategoryFragment.
 */
package navigation4

import navigation.screen.Screen
import pads.loops.dj.make.music.beat.feature.dashboard.presentation.category.CategoryFragment

class CategoryScreen(private var categoryName: String) : Screen {

    override val fragment: CategoryFragment
        get() = CategoryFragment.newInstance(categoryName)
}
