package promo.config

/** A promo's config, as the presenters read it. */
typealias PromoConfig = config.MelroTec
