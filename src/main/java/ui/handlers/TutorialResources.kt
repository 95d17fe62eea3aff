/*
 * Handler2 that takes an AllaVikPackNavigationArgument and returns a Completable.
 */
package ui.handlers

import io.reactivex.Completable

import pads.loops.dj.make.music.beat.common.navigation.arguments.AllaVikPackNavigationArgument

interface TutorialResources : Handler2<AllaVikPackNavigationArgument, Completable>
