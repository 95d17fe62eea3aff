package app.billing.api

/** The controller's name for [InAppProduct]. */
typealias IaProduct = InAppProduct
