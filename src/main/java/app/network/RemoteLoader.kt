/*
 * Exposes remote.RemoteLoader and remote.LoaderResult under the app.network package, same names.
 */
package app.network

typealias RemoteLoader = remote.RemoteLoader
typealias LoaderResult = remote.LoaderResult
