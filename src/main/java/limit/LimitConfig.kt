package limit

/**
 * One campaign limit as LimitMapper builds it. The handlers read value as duration (a count,
 * or seconds for FREQUENCY) and resetOnUpdate as resetEnabled.
 */
data class LimitConfig(
    val id: String,
    val name: String,
    val slug: String,
    val type: LimitType,
    val value: Int,
    val resetOnUpdate: Boolean
) {
    val duration: Int get() = value
    val resetEnabled: Boolean get() = resetOnUpdate
}
