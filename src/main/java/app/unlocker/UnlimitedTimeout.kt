/*
 * A single shared Timeout instance, built with a seconds value of -1.
 */
package app.unlocker

object UnlimitedTimeout : Timeout(-1)
