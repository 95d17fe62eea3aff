/*
 * Room-backed UserActivityDao that holds the database and adds no queries of its own.
 */
package com.sdk.promos.storage

import androidx.room.RoomDatabase

class UserActivityDaoImpl(private val database: RoomDatabase) : UserActivityDao
