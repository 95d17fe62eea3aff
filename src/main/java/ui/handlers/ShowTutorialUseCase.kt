package ui.handlers

import an.Completable

/**
 * A separate type from CompletableUseCase, so it can be injected on its own.
 */
interface ShowTutorialUseCase : Handler2<Unit, Completable>
