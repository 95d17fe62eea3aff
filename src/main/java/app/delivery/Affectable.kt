package app.delivery

internal abstract class Affectable {
    /**
     * Debug text is the class simple name and the hex identity hash joined by "@".
     */
    override fun toString(): String = this::class.java.simpleName + "@" + Integer.toHexString(System.identityHashCode(this))

    abstract fun handle(affected: Any?): Any?
}
