package app.utils

import io.reactivex.functions.BiConsumer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import java.util.concurrent.Callable

/**
 * Small holders the config pipe is built from: results of reading a value, late-set providers,
 * and the registry that remembers each module's output.
 */
object Outcome {

    /**
     * A value read successfully, or the error that kept it from being read. Reading the value of
     * a failure throws the error wrapped in a RuntimeException.
     */
    class Result<T> private constructor(private val result: T?, val error: Throwable?) {

        val isSuccess: Boolean get() = error == null

        @Suppress("UNCHECKED_CAST")
        val value: T
            get() = if (error == null) result as T else throw RuntimeException(error)

        companion object {
            @JvmStatic
            fun <T> success(value: T): Result<T> = Result(value, null)

            @JvmStatic
            fun <T> failure(error: Throwable): Result<T> = Result(null, error)
        }
    }

    /**
     * Hands out what the provider set last; calling before any provider is set throws.
     */
    class ComponentHolder<T> : Callable<T> {

        private var provider: Callable<T>? = null

        fun set(provider: Callable<T>) {
            this.provider = provider
        }

        override fun call(): T = provider!!.call()

        companion object {
            @JvmStatic
            fun <T> create(): ComponentHolder<T> = ComponentHolder()
        }
    }

    /**
     * Answers with the predicate set last, or with the default while none is set.
     */
    class RetryPredicate<A : Any, B : Any, R : Any>(private val default: R) : BiFunction<A, B, R> {

        private var predicate: BiFunction<A, B, R>? = null

        fun set(predicate: BiFunction<A, B, R>) {
            this.predicate = predicate
        }

        override fun apply(a: A, b: B): R = predicate?.apply(a, b) ?: default
    }

    /**
     * Passes each remembered key and value to the callback; nothing is kept before one is set.
     */
    class MemoizationRegistry<K, V> : BiConsumer<K, V> {

        private var callback: BiConsumer<K, V>? = null

        fun setCallback(callback: BiConsumer<K, V>) {
            this.callback = callback
        }

        override fun accept(key: K, value: V) {
            callback?.accept(key, value)
        }
    }

    /**
     * A consumer that remembers every value it gets under [key].
     */
    @JvmStatic
    fun <K, V> memoize(registry: MemoizationRegistry<K, V>, key: K): Consumer<V> =
        Consumer { registry.accept(key, it) }
}
