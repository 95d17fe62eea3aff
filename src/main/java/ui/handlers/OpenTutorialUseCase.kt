package ui.handlers

/** Opens the tutorial (the start-up pack preview) once: OpenAllaVikPackUseCase under its caller's name. */
typealias OpenTutorialUseCase = OpenAllaVikPackUseCase
