package ui.handlers

import an.Completable

/**
 * Input is Unit, so the outcome depends on no argument.
 */
interface CompletableUseCase : Handler2<Unit, Completable>
