package app.auth

/** The promo engine's billing view under the name the promo bindings use. */
typealias Auth = app.billing.Auth
