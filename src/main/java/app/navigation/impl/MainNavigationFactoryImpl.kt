/*
 * Gives the main feature its destinations as a stateless singleton. Each argument-taking method
 * wraps its argument, unchanged, in a newly built screen, and one method returns the activity
 * class instead of a screen.
 */
package app.navigation.impl

import android.app.Activity
import main.MainNavigationFactory
import navigation.screen.Screen
import navigation4.MultiPageOnboardingScreen
import navigation4.PadsScreen
import navigation4.SpecialOfferScreen
import navigation4.TabsScreen
import pads.loops.dj.make.music.beat.common.navigation.arguments.OnboardingNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.PadsNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.SpecialOfferNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.AllaVikPackNavigationArgument
import pads.loops.dj.make.music.beat.presentation.main.MainActivity

object MainNavigationFactoryImpl : MainNavigationFactory {

    override fun padsDestination(args: PadsNavigationArgument): Screen {
        return PadsScreen(args)
    }

    /**
     * Returns a class reference rather than an instance, so a caller can target MainActivity
     * without creating it or holding an Activity here.
     */
    override fun getMainActivityClass() : Class<out Activity> {
        return MainActivity::class.java
    }

    override fun specialOfferDestination(args: SpecialOfferNavigationArgument) : Screen{
        return SpecialOfferScreen(args)
    }

    override fun onboardingDestination(args: OnboardingNavigationArgument) : Screen {
        return MultiPageOnboardingScreen(args)
    }

    override fun allaVikPackDestination(args: AllaVikPackNavigationArgument) : Screen {
        return TabsScreen(args)
    }
}
