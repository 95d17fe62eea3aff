/*
 * Packs the sample pack name, level and pads size into a Parcel so the exit popup can receive them
 * in its arguments Bundle; CREATOR reads the fields back in the same order that writeToParcel
 * writes them.
 */
package pads.loops.dj.make.music.beat.feature.pads.presentation.academyexitpackpopup

import android.os.Parcel
import android.os.Parcelable
import pads.loops.dj.make.music.beat.common.entity.PadsSize

class AcademyExitPackPopupArg(
    val samplePack: String,
    val level: Int,
    val padsSize: PadsSize
) :
    Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(samplePack)
        parcel.writeInt(level)
        parcel.writeString(padsSize.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AcademyExitPackPopupArg> {

            // Reads must follow the write order of string, int, string, and enumValueOf throws if
            // the stored name matches no PadsSize constant.
            override fun createFromParcel(parcel: Parcel) = AcademyExitPackPopupArg(
                parcel.readString()!!,
                parcel.readInt(),
                enumValueOf(parcel.readString()!!)
            )

            override fun newArray(size: Int): Array<AcademyExitPackPopupArg?> {
                return arrayOfNulls(size)
            }
        }
    }

}
