package app.onboarding

/** Inline wrapper around a pair of ints. */
@JvmInline
value class IntPair(val value: Pair<Int, Int>)
