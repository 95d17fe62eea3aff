package academy

/** The pack loader names the academy levels saver in this package; it is the one in app.academy. */
typealias SaveAcademyLevelsUseCase = app.academy.SaveAcademyLevelsUseCase
