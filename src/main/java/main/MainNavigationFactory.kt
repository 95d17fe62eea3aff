/*
 * Lets code outside the main activity reach its entry points without knowing the concrete screens:
 * each destination method turns a typed navigation argument into a Screen for a router, and
 * getMainActivityClass gives the activity class to start.
 */
package main

import android.app.Activity
import navigation.screen.Screen
import pads.loops.dj.make.music.beat.common.navigation.arguments.AllaVikPackNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.OnboardingNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.PadsNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.SpecialOfferNavigationArgument

/**
 * The main activity and the screens that a launch from outside (notification, start-up) opens.
 */
interface MainNavigationFactory {
    fun padsDestination(args: PadsNavigationArgument): Screen

    fun getMainActivityClass(): Class<out Activity>

    fun specialOfferDestination(args: SpecialOfferNavigationArgument): Screen

    fun onboardingDestination(args: OnboardingNavigationArgument): Screen

    fun allaVikPackDestination(args: AllaVikPackNavigationArgument): Screen
}
