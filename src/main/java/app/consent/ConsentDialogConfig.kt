/*
 * Pairs a dialog type with an optional minimum age, null by default.
 */
package app.consent

class ConsentDialogConfig(val dialogType: DialogType, val minAge: Int? = null)
