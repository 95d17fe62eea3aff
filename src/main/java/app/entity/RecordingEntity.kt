/*
 * Room row for a user recording that converts to and from the shared Recording model. The
 * constructor copies a Recording in and adds a timestamp. toRecording goes the other way and wraps
 * the stored string in SamplePack.
 */
package app.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import pads.loops.dj.make.music.beat.common.entity.Recording
import pads.loops.dj.make.music.beat.common.entity.SamplePack

/**
 * The title is the primary key, so two recordings with the same title map to a single row.
 */
@Entity(tableName = "user_recordings")
data class RecordingEntity(
    @PrimaryKey
    @ColumnInfo(name = "title")
    var title: String = "",
    @ColumnInfo(name = "genre")
    var genre: String = "",
    @ColumnInfo(name = "sample_pack")
    var samplePack: String = "",
    @ColumnInfo(name = "image_url")
    var imageUrl: String = "",
    @ColumnInfo(name = "file_path")
    var filePath: String = "",
    @ColumnInfo(name = "duration")
    var duration: Int = 0,
    @ColumnInfo(name = "timestamp")
    var timestamp: Long = 0
)
{
    /**
     * The timestamp comes from the caller, not from the Recording, so the caller chooses the time
     * that is stored.
     */
    constructor(recording : Recording, timestamp : Long) : this(
        title = recording.title,
        genre = recording.genre,
        samplePack = recording.samplePack.value,
        imageUrl = recording.imageUrl,
        filePath = recording.filePath,
        duration = recording.duration,
        timestamp =  timestamp
    )

    /**
     * The timestamp is not passed to this Recording, so it stays in the table only.
     */
    fun toRecording() = Recording(
        title = this.title,
        genre = this.genre,
        samplePack = SamplePack(this.samplePack),
        imageUrl = this.imageUrl,
        filePath = this.filePath,
        duration = this.duration
    )
}
