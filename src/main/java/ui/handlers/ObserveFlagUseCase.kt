package ui.handlers

import an.Observable

/**
 * Takes no input; callers pass Unit and subscribe to the returned stream.
 */
interface ObserveFlagUseCase : Handler2<Unit, Observable<Boolean>>
