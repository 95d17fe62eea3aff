/*
 * Gives the library's preference factory and property types short names in this package.
 */
package prefs

typealias PrefFactory = app.prefs.PrefFactory
typealias PrefProperty<T> = app.prefs.PrefProperty<T>
