package billing

/** The promo engine's billing view under the name ConfigManager takes it by. */
typealias BillingController = app.billing.Auth
