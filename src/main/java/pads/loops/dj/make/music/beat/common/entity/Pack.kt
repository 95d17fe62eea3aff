/*
 * Describes a pack and makes it Parcelable by writing eight fields in a fixed order that the
 * Parcel constructor reads back in the same order; CREATOR is the entry point Android uses to
 * rebuild it.
 */
package pads.loops.dj.make.music.beat.common.entity

import android.os.Parcel
import android.os.Parcelable

data class Pack(
    val genre: String = "",
    val packUrl: String = "",
    val imageUrl: String = "",
    val samplePack: SamplePack = SamplePack(""),
    val title: String = "",
    var lockType: PackLockType = PackLockType.UNLOCKED,
    val bpm: Int = 0,
    val previewUrl: String = "",
    val isTest: Boolean = false
) : Parcelable {

    // isTest is not parcelled and falls back to its default
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        SamplePack(source.readString() ?: ""),
        source.readString() ?: "",
        PackLockType.values()[source.readInt()],
        source.readInt(),
        source.readString() ?: ""
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(genre)
        dest.writeString(packUrl)
        dest.writeString(imageUrl)
        // Only the sample pack's value crosses the parcel, so padsSize comes back as GRID_16.
        dest.writeString(samplePack.value)
        dest.writeString(title)
        // Stored by ordinal, so reordering PackLockType constants changes how existing parcels
        // decode; the constructor indexes values() with it.
        dest.writeInt(lockType.ordinal)
        dest.writeInt(bpm)
        dest.writeString(previewUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Pack> = object : Parcelable.Creator<Pack> {
            override fun createFromParcel(source: Parcel): Pack = Pack(source)

            override fun newArray(size: Int): Array<Pack?> = arrayOfNulls(size)
        }
    }
}
