/*
 * Top-level factories that return a ConcurrentHashMap or LinkedList typed only as mutable
 * collection interfaces, seen from Java as CollectionFactory statics.
 */
@file:JvmName("CollectionFactory")

package di.core

import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap

fun <K, V> newConcurrentMap(): MutableMap<K, V> = ConcurrentHashMap()
fun <T> newLinkedList(): MutableList<T> = LinkedList()
fun <T> newLinkedListFrom(c: Collection<T>): MutableList<T> = LinkedList(c)
