package pads.loops.dj.make.music.beat.feature.onboarding.presentation.viewmodel.specialoffer

import onboarding3.OnboardingBuyViewModel

/**
 * The special offer screen's view model: the onboarding buy view model, which has the offer's
 * loading, countdown dismissal and trial purchase.
 */
typealias SpecialOfferViewModel = OnboardingBuyViewModel
