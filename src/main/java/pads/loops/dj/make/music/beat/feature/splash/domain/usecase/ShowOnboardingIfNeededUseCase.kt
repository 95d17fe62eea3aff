package pads.loops.dj.make.music.beat.feature.splash.domain.usecase

/** Whether onboarding is to be shown: bound to ShouldShowOnboardingUseCase in the splash module. */
typealias ShowOnboardingIfNeededUseCase = app.launch.KodeinSingleUseCase
