/*
 * Handler2 taking an AllaVikPackNavigationArgument. Its Maybe<Unit> result may complete without
 * emitting.
 */
package ui.handlers

import io.reactivex.Maybe

import pads.loops.dj.make.music.beat.common.navigation.arguments.AllaVikPackNavigationArgument

interface OpenAllaVikPackUseCase :
    Handler2<AllaVikPackNavigationArgument, Maybe<Unit>>
