/*
 * A stateless singleton for navigation3.Navigator that turns pads and offerwall arguments into new
 * screens carrying them unchanged.
 */
package app.navigation.impl

import navigation3.Navigator
import navigation4.CategoryScreen
import navigation4.OfferwallScreen
import navigation4.PadsScreen
import navigation.screen.Screen
import pads.loops.dj.make.music.beat.common.navigation.arguments.OfferwallNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.PadsNavigationArgument

object PadsNavigationFactoryImpl : Navigator {
    override fun navigateToPads(args: PadsNavigationArgument): Screen {
        return PadsScreen(args)
    }

    override fun navigateToOfferwall(args: OfferwallNavigationArgument): Screen {
        return OfferwallScreen(args)
    }

    /**
     * Any category name, including an empty one, goes straight into a new CategoryScreen; no
     * lookup or validation is done here.
     */
    override fun navigateToScreen(categoryName: String): Screen {
        return CategoryScreen(categoryName)
    }
}
