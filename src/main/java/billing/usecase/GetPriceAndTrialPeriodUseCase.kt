package billing.usecase

/**
 * The name the onboarding price use cases give the price and trial lookup of a product id.
 */
typealias GetPriceAndTrialPeriodUseCase = PriceAndTrialUseCase
