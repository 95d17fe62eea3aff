package com.dradario.custompromos.session

import androidx.room.RoomDatabase
import com.sdk.promos.storage.UserActivityDao

/**
 * The promo library's session database (UserActivityDatabase_Impl is its Room implementation).
 */
abstract class UserActivityDatabase : RoomDatabase() {
    abstract fun userActivityDao(): UserActivityDao

    override fun clearAllTables() {
        openHelper.writableDatabase.execSQL("DELETE FROM `UserActivityEntity`")
    }
}
