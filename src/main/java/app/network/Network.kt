/*
 * Names networking.Network as app.network.Network, so callers import only this package.
 */
package app.network

typealias Network = networking.Network
