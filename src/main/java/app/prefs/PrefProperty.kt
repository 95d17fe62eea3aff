package app.prefs

/**
 * One stored preference value, read and written through [value].
 */
interface PrefProperty<T> {
    var value: T
}
