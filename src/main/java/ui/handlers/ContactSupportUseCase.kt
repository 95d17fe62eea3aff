package ui.handlers

/**
 * Opens the way to contact support (the support e-mail); completes once it is handed over.
 */
interface ContactSupportUseCase : CompletableUseCase
