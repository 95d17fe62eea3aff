package ui.handlers

/**
 * Opens the offerwall when it should be shown; the Maybe yields Unit when it was opened and is
 * empty when it was not.
 */
interface TryOpenOfferwallUseCase : OpenOfferwallUseCase

/**
 * The same use case under the name the onboarding module binds it by.
 */
typealias ErrorHandler = TryOpenOfferwallUseCase
