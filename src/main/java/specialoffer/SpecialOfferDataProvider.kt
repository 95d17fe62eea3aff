package specialoffer

/**
 * The name the product id use case gives the special offer's source.
 */
typealias SpecialOfferDataProvider = SpecialOfferSource
