/*
 * config.MelroTec, reachable from this package under the same name.
 */
package app.config

typealias MelroTec = config.MelroTec
