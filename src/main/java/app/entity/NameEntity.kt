/*
 * Room table of favorited names, where the name itself is the primary key, so each name is stored
 * once.
 */
package app.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "favorited_names")
class NameEntity(
    @PrimaryKey
    @ColumnInfo(name = "name")
    val name : String
)
