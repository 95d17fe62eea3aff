/*
 * Immutable description of a creative: identity, naming, kind and language.
 */
package app.creative

data class CreativeData(
    val id: String,
    val name: String,
    val slug: String,
    val type: CreativeType,
    val language: String
)
