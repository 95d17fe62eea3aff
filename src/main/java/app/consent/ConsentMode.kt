/*
 * Two consent modes, STRICT and LIGHT; the enum itself carries no data.
 */
package app.consent

enum class ConsentMode {
    STRICT, LIGHT
}
