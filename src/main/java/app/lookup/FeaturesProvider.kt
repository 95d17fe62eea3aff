package app.lookup

/** The parsed remote-config features, looked up by name. */
typealias FeaturesProvider = ServiceLookup
