/*
 * Handler2 taking an OfferwallNavigationArgument. Its Maybe<Unit> result may complete without
 * emitting.
 */
package ui.handlers

import io.reactivex.Maybe

import pads.loops.dj.make.music.beat.common.navigation.arguments.OfferwallNavigationArgument

interface OpenOfferwallUseCase :
    Handler2<OfferwallNavigationArgument, Maybe<Unit>>
