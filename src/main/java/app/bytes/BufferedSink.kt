/*
 * Okio's BufferedSink, reachable from this package under the same name.
 */
package app.bytes

typealias BufferedSink = okio.BufferedSink
