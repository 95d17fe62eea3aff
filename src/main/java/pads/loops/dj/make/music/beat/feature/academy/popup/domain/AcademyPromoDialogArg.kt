package pads.loops.dj.make.music.beat.feature.academy.popup.domain

import pads.loops.dj.make.music.beat.common.entity.PadsSize

/**
 * What the academy promo dialog needs: whether to show it, and the pack and level it opens the
 * academy on.
 */
data class AcademyPromoDialogArg(
    val shouldShowDialog: Boolean,
    val pack: String,
    val level: Int,
    val padsSize: PadsSize,
    val padGraphSize: Int
)
