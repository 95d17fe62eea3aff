package app.promos.mapper

/** The campaign mapper the config pipe builds campaigns with. */
internal typealias PromoServiceImpl = CampaignMapper
