package app.banner

/** The promo image loader: Glide. */
typealias DefaultImageLoader = GlideImageLoader
