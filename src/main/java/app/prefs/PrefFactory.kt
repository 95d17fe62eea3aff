package app.prefs

/**
 * Makes a [PrefProperty] for a named holder, one kind per stored value type.
 */
abstract class PrefFactory {
    abstract fun createIntHolder(holderName: String): PrefProperty<Int>

    abstract fun createLongHolder(holderName: String): PrefProperty<Long>

    abstract fun createNullableLongHolder(holderName: String): PrefProperty<Long?>

    abstract fun createStringHolder(holderName: String): PrefProperty<String?>
}
