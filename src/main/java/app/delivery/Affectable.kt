package app.delivery

internal abstract class Affectable {
    /**
     * Debug text is the two hp.k0_2 results joined by "@".
     */
    override fun toString(): String = hp.k0_2.a(this) + "@" + hp.k0_2.b(this)

    abstract fun handle(affected: Any?): Any?
}
