package purchase

/**
 * Puts all mappings from [from] into this map if [from] is not null and returns this map.
 */
fun <K, V> MutableMap<K, V>.putAllIfNotNull(from: Map<K, V>?): MutableMap<K, V> {
    // A null map leaves this map unchanged. Keys already present are overwritten by the values
    // from [from].
    if (from != null) putAll(from)
    return this
}
