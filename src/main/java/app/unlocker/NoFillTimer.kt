package app.unlocker

/** The rewarded source's timer that reports no fill when loading takes too long. */
typealias NoFillTimer = Timer
