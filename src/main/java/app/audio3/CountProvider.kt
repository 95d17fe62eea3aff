/*
 * Supplies an Int count; ContextCountProvider implements it over a Context.
 */
package app.audio3

interface CountProvider {
    fun getCount(): Int
}
