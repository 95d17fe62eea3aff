/*
 * A Timeout that carries the given number of seconds.
 */
package app.unlocker

class SecondsTimeout(seconds: Long) : Timeout(seconds)
