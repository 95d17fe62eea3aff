package ui.handlers

import io.reactivex.Maybe
import pads.loops.dj.make.music.beat.common.navigation.arguments.OfferwallNavigationArgument

/**
 * A TryOpenOfferwallUseCase that does its work in navigate.
 */
interface NavigationHandler : TryOpenOfferwallUseCase {

    fun navigate(input: OfferwallNavigationArgument): Maybe<Unit>

    override fun execute(input: OfferwallNavigationArgument): Maybe<Unit> = navigate(input)
}
