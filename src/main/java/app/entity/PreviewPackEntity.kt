/*
 * Room row pairing a preview pack's title, which is the key, with its image URL.
 */
package app.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "preview_pack")
data class PreviewPackEntity(
    @PrimaryKey
    @ColumnInfo(name = "title")
    val title : String,
    @ColumnInfo(name = "image_url")
    val imageUrl : String)
