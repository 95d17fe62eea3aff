package strategy

/** What a promo's click does (open a URL, open a sibling app, just close). */
typealias ActionStrategy = promo2.PromoAction
