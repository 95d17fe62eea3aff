/*
 * Holds one tutorial step's settings: its numbers, target pads group, animation flag, and optional
 * title, subtitle and button texts.
 */
package tutorial

import pads.loops.dj.make.music.beat.common.entity.PadsGroup

class TutorialStep(
        val stepNumber: Int,
        val analyticsStepNumber: Int,
        val targetGroup: PadsGroup,
        val animationEnabled: Boolean,
        val titleText: String?,
        val subTitleText: String?,
        val buttonText: String?
)
