package analytics.common.handler

import analytics.session.SessionStartEventHandler
import analytics2.EventLogger
import android.content.Context
import app.attribution2.AppsFlyerSourceLogger
import app.boardingpass.BoardingPassEventTracker
import app.boardingpass.BoardingPassTrackerFactory
import app.install.AsoInstallReferrerHandler
import app.install.FirebaseInstallHandler
import sessionday.SessionDayTracker

/**
 * Names the seven handlers that AndroidCommonEventHandler.start registers. create builds the
 * default set from one context, one logger and the onboarding data.
 */
interface HandlerSet {
    val boardingPass: EventHandler
    val boardingPage: EventHandler
    val sessionStartNumber: EventHandler
    val sessionDay: EventHandler
    val biInstall: EventHandler
    val biInstallAso: EventHandler
    val appsFlyerSource: EventHandler

    companion object {
        fun create(
            context: Context,
            logger: EventLogger,
            data: AndroidCommonEventHandler.Data,
        ): HandlerSet {
            // The arguments are positional and follow DefaultHandlerSet's parameter order. The
            // factory's tracker becomes boardingPass, and BoardingPassEventTracker becomes
            // boardingPage. Every parameter is typed EventHandler, so swapping two lines swaps
            // their roles without a compile error.
            return DefaultHandlerSet(
                BoardingPassTrackerFactory.create(context, logger, data),
                BoardingPassEventTracker(logger),
                SessionStartEventHandler(logger),
                SessionDayTracker(context, logger),
                FirebaseInstallHandler(context, logger),
                AsoInstallReferrerHandler(context, logger),
                AppsFlyerSourceLogger(context, logger)
            )
        }
    }
}
