/*
 * Room row for a sample pack that converts to and from the shared Pack model. The secondary
 * constructor copies a Pack in, storing the sample pack by its string value and the lock type by
 * its toString() text. toPack rebuilds a Pack, reversing these through SamplePack and
 * PackLockType.getInstance. The academyHintShown flag lives only in the table: it is not copied in
 * either direction, and it is left out of equals and hashCode, so two rows that differ only in
 * that flag compare equal.
 */
package app.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import pads.loops.dj.make.music.beat.common.entity.Pack
import pads.loops.dj.make.music.beat.common.entity.PackLockType
import pads.loops.dj.make.music.beat.common.entity.SamplePack

@Entity(tableName = "packs")
data class PackEntity(
    @PrimaryKey
    @ColumnInfo(name = "sample_pack")
    var samplePack : String = "",
    @ColumnInfo(name = "genre")
    var genre: String = "",
    @ColumnInfo(name = "pack_url")
    var packUrl : String = "",
    @ColumnInfo(name = "image_url")
    var imageUrl: String = "",
    @ColumnInfo(name = "title")
    var title: String = "",
    @ColumnInfo(name = "lock_type")
    var lockType : String = "",
    @ColumnInfo(name = "bpm")
    var bpm: Int = 0,
    @ColumnInfo(name = "preview_url")
    var previewUrl: String = "",
    @ColumnInfo(name = "academy_hint_shown")
    var academyHintShown : Boolean = false
) {

    /**
     * academyHintShown keeps its default of false here, so a row built from a Pack starts with the
     * hint unshown.
     */
    constructor(pack: Pack) : this(
        samplePack = pack.samplePack.value,
        genre =  pack.genre,
        packUrl = pack.packUrl,
        imageUrl = pack.imageUrl,
        title = pack.title,
        lockType =  pack.lockType.toString(),
        bpm = pack.bpm,
        previewUrl = pack.previewUrl
    )

    /**
     * The lock type is restored only as far as PackLockType.getInstance maps back the toString()
     * text that the constructor stored.
     */
    fun toPack() : Pack {
        return Pack(
            genre = this.genre,
            packUrl = this.packUrl,
            imageUrl = this.imageUrl,
            samplePack = SamplePack(this.samplePack),
            title =  this.title,
            lockType =  PackLockType.getInstance(this.lockType),
            bpm = this.bpm,
            previewUrl = this.previewUrl
        )
    }

    // academyHintShown is not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PackEntity) return false

        if (samplePack != other.samplePack) return false
        if (genre != other.genre) return false
        if (packUrl != other.packUrl) return false
        if (imageUrl != other.imageUrl) return false
        if (title != other.title) return false
        if (lockType != other.lockType) return false
        if (bpm != other.bpm) return false
        if (previewUrl != other.previewUrl) return false

        return true
    }

    /**
     * Hashes the same eight fields that equals compares, in a different order, so equal entities
     * always get equal hash codes. Any field added to one method must be added to the other.
     */
    override fun hashCode(): Int {
        var result = packUrl.hashCode()
        result = 31 * result + samplePack.hashCode()
        result = 31 * result + lockType.hashCode()
        result = 31 * result + bpm
        result = 31 * result + genre.hashCode()
        result = 31 * result + imageUrl.hashCode()
        result = 31 * result + previewUrl.hashCode()
        result = 31 * result + title.hashCode()
        return result
    }
}
