package analytics.api

/**
 * The app-wide analytics service that AppModule binds; nothing looks it up by this type yet.
 */
interface AnalyticsService
