/*
 * Immutable id value: a UUID string plus its creation time in epoch milliseconds.
 */
package app.dradario.id

data class SharedId(
    val uuid: String,
    val timeCreatedInMillis: Long,
)
