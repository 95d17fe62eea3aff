package pads.loops.dj.make.music.beat.feature.onboarding.presentation.view.multichoice.pages

import app.onboarding.MultiChoiceOnBoardingApp
import app.onboarding.MultiChoiceOnBoardingPack
import ui.onboarding.packs.AppItemAdapter
import ui.onboarding.packs.PackItemAdapter

/** Fills the apps list; the adapter rebinds its rows. */
internal fun AppItemAdapter.setItems(items: Array<MultiChoiceOnBoardingApp>) {
    this.items = items
}

/** Fills the packs list; the adapter rebinds its rows. */
internal fun PackItemAdapter.setItems(items: Array<MultiChoiceOnBoardingPack>) {
    this.items = items
}
