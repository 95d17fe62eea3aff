package app.lookup

interface ServiceLookup {
    fun <F> lookup(name: String, clazz: Class<F>): F?

    companion object {

        /** No features: every lookup finds nothing. */
        fun empty(): ServiceLookup = noOp

        /**
         * No-op implementation
         */
        val noOp: ServiceLookup = object : ServiceLookup {
            // Returns null for every name, so callers must handle a missing service.
            override fun <F> lookup(name: String, clazz: Class<F>): F? = null
        }
    }
}
