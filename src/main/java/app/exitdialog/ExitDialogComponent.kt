package app.exitdialog

import an.f_2

/**
 * Declares no members of its own; everything comes from f_2.
 */
interface ExitDialogComponent : f_2
