package pads.loops.dj.make.music.beat.feature.onboarding.domain.usecase

import app.onboarding5.LocalPacksUseCase

/**
 * The packs the multi-choice onboarding offers: the local packs use case under the name the
 * onboarding host imports.
 */
typealias GetMultiChoiceOnBoardingPacksUseCase = LocalPacksUseCase
