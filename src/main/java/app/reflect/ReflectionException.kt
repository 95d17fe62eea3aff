/*
 * Wraps an IllegalAccessException, kept as the cause, in an Exception.
 */
package app.reflect

class ReflectionException(cause: IllegalAccessException) : Exception(cause)
