/*
 * Room row for a category, keyed by its name, with a sample pack and a position.
 */
package app.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The samplePack property is stored in the select_random column.
 */
@Entity(tableName = "categories")
class CategoryEntity (
    @PrimaryKey
    @ColumnInfo(name = "category_name")
    val categoryName : String,
    @ColumnInfo(name = "select_random")
    val samplePack : String,
    @ColumnInfo(name = "position")
    val position : Int
)
