/*
 * Lets callers use the LoadTiming type of this package under the name ConfigLoadPolicy.
 */
package app.loading

typealias ConfigLoadPolicy = LoadTiming
