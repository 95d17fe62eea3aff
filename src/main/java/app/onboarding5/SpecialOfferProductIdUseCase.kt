package app.onboarding5

/**
 * The name OnBoardingModule and PremiumPurchaseViewModel give the special offer's product id use case.
 */
typealias SpecialOfferProductIdUseCase = GetSpecialOfferProductIdUseCase
