package pads.loops.dj.make.music.beat.feature.splash.domain.usecase

/** Completes once the ads are initialized: AdsInitUseCase of the splash module. */
typealias ObserveAdsInitializedUseCase = app.launch.AdsInitUseCase
