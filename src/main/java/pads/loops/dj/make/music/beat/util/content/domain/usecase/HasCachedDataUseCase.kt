package pads.loops.dj.make.music.beat.util.content.domain.usecase

/** Whether a pack catalogue is stored from an earlier sync. */
typealias HasCachedDataUseCase = app.pack.loader.CategoriesNotEmptyUseCase
