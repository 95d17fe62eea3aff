package promo

/** A custom promo's config, as its presenter names it. */
typealias CustomMelroTec = CustomPromo

/** An interstitial promo's config, as its presenter names it. */
typealias InterstitialMelroTec = InterstitialPromo
