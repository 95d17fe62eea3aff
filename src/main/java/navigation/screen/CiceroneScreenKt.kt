/*
 * Adapts app Screen objects to Cicerone FragmentScreen instances keyed by screenKey, singly or as
 * arrays.
 */
package navigation.screen

import com.github.terrakok.cicerone.androidx.FragmentScreen

fun Screen.toCiceroneScreen(): FragmentScreen = FragmentScreen(screenKey) { fragment }

fun Array<out Screen>.toCiceroneScreens(): Array<FragmentScreen> = map { it.toCiceroneScreen() }.toTypedArray()
