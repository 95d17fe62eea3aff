package auth

/** The promo engine's billing view under the name the promo dependencies use. */
typealias Auth = app.billing.Auth
