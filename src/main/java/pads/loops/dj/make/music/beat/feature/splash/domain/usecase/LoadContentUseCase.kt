package pads.loops.dj.make.music.beat.feature.splash.domain.usecase

/** The splash's content load: the pack catalogue sync once the config is in (ConfigInitializer). */
typealias LoadContentUseCase = app.launch.ConfigInitializer
