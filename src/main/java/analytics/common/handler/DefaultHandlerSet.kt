package analytics.common.handler

/**
 * Plain holder for the seven handlers. The parameters are in the same order in which
 * AndroidCommonEventHandler registers them.
 */
class DefaultHandlerSet(
    override val boardingPass: EventHandler,
    override val boardingPage: EventHandler,
    override val sessionStartNumber: EventHandler,
    override val sessionDay: EventHandler,
    override val biInstall: EventHandler,
    override val biInstallAso: EventHandler,
    override val appsFlyerSource: EventHandler,
) : HandlerSet
