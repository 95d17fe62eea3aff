package json

/** The kotlinx JSON format the promo config is read and written with. */
typealias JsonParser = kotlinx.serialization.json.Json
