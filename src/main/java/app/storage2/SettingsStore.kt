/*
 * Keeps settings in a concurrent map that is filled once from the file at construction. Put and
 * remove change only the in-memory map. apply then snapshots the map and writes it on ioExecutor.
 * Getters return null or the given default when a key is missing or holds another type. Put and
 * remove return the store, so calls can be chained before apply.
 */
package app.storage2

import com.vungle.ads.internal.util.CollectionsConcurrencyUtil
import com.vungle.ads.internal.util.FileUtility
import com.vungle.ads.internal.util.PathProvider
import java.io.File
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor

/** Key-value settings kept in memory and persisted as a serialized map in the shared prefs directory. */
class SettingsStore(
	private val ioExecutor: Executor,
	pathProvider: PathProvider,
	filename: String = FILENAME
) {
	private val file = File(pathProvider.getSharedPrefsDir(), filename)

	private val values: ConcurrentHashMap<String, Any> = ConcurrentHashMap<String, Any>()

	/**
	 * The file is read synchronously in the constructor. Any read result other than a HashMap
	 * leaves the store empty.
	 */
	init {
		FileUtility.readSerializable(file).let {
			if (it is HashMap<*, *>) {
				values.putAll(it as HashMap<String, Any>)
			}
		}
	}

	fun apply() {
		// The copy is taken on the calling thread, so puts made after apply do not change what
		// this write saves.
		val map = HashMap<String, Any>(values)
		ioExecutor.execute { FileUtility.writeSerializable(file, map) }
	}

	fun put(key: String, value: Boolean) : SettingsStore {
		values[key] = value
		return this
	}

	fun put(key: String, value: Int) : SettingsStore {
		values[key] = value
		return this
	}

	fun put(key: String, value: Long) : SettingsStore {
		values[key] = value
		return this
	}

	fun put(key: String, value: String) : SettingsStore {
		values[key] = value
		return this
	}

	fun put(key: String, value: HashSet<String>?) : SettingsStore {
		values[key] = CollectionsConcurrencyUtil.getNewHashSet(value)
		return this
	}

	fun remove(key: String) : SettingsStore {
		if(values.containsKey(key)) {
			values.remove(key)
		}
		return this
	}

	/**
	 * Null means the key is absent or its value is not a Boolean. For example, a key holding the
	 * Int 1 yields null, not true.
	 */
	fun getBoolean(key: String): Boolean?
		{val value = values[key]; return if(value is Boolean) value else null}

	fun getBoolean(key: String, default: Boolean): Boolean =
		values[key].let { if(it is Boolean) it else default }

	/**
	 * The stored type must match exactly: a value stored with put(key, Long) makes getInt return
	 * the default.
	 */
	fun getInt(key: String, default: Int): Int =
		values[key].let { if(it is Int) it else default }

	fun getLong(key: String, default: Long): Long =
		values[key].let { if (it is Long) it else default }

	fun getString(key: String): String?
		{val value = values[key];return if(value is String) value else null}

	fun getString(key: String, default: String): String =
	 	values[key].let { if (it is String) it else default }

	/**
	 * Any stored HashSet matches and is passed through getNewHashSet, while the default is
	 * returned as given.
	 */
	fun getStringSet(key: String, default: HashSet<String>): HashSet<String> =
		values[key].let { if (it is HashSet<*>) CollectionsConcurrencyUtil.getNewHashSet(it as HashSet<String>) else default }

	companion object {
		val FILENAME = "settings_vungle"
	}
}
