package pads.loops.dj.make.music.beat.feature.tutorial.completed

import pads.loops.dj.make.music.beat.common.entity.Recording
import pads.loops.dj.make.music.beat.common.navigation.arguments.AllaVikPackNavigationArgument

/**
 * Opens the tutorial's completed screen with the recording made during the tutorial, and the
 * argument that later opens the main screens.
 */
class TutorialCompletedNavigationArgument(
    val mainScreensArgument: AllaVikPackNavigationArgument,
    val recording: Recording
)
