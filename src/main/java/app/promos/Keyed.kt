package app.promos

internal interface Keyed {
    val key: String
}
