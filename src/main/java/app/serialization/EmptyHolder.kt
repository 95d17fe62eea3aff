/*
 * A class with no members or state of its own.
 */
package app.serialization

class EmptyHolder
