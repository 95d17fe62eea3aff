package app.promo.environment

/** Where the promo engine sends its analytics events. */
typealias PromoEnvironment = analytics6.AnalyticsSink
