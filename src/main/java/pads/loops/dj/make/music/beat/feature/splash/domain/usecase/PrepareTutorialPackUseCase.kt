package pads.loops.dj.make.music.beat.feature.splash.domain.usecase

/** Prepares the start-up (tutorial) sample pack: ProcessSamplePackUseCase of the splash module. */
typealias PrepareTutorialPackUseCase = app.launch.ProcessSamplePackUseCase
