/*
 * Carries the result of a finished academy level between screens as a Parcelable. The fields are
 * written and read back in one fixed order, and padsSize travels as its enum constant name.
 */
package pads.loops.dj.make.music.beat.feature.academy.navigation.arguments

import android.os.Parcel
import android.os.Parcelable
import pads.loops.dj.make.music.beat.common.entity.PadsSize

data class AcademyResultNavigationArgument(
    val packTitle: String,
    val samplePack: String,
    val position: Int,
    val accuracy: Float,
    val padsSize: PadsSize,
    val padsGroupSize: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order of writes must match the order of reads in createFromParcel, because Parcel keeps
     * no field names and any mismatch would put values into the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(packTitle)
        parcel.writeString(samplePack)
        parcel.writeInt(position)
        parcel.writeFloat(accuracy)
        parcel.writeString(padsSize.name)
        parcel.writeInt(padsGroupSize)
    }

    companion object CREATOR : Parcelable.Creator<AcademyResultNavigationArgument> {
        override fun createFromParcel(parcel: Parcel): AcademyResultNavigationArgument {
            // The !! assertions throw if a string comes back null. PadsSize.valueOf throws
            // IllegalArgumentException if the stored name matches no constant.
            return AcademyResultNavigationArgument(
                packTitle = parcel.readString()!!,
                samplePack = parcel.readString()!!,
                position = parcel.readInt(),
                accuracy = parcel.readFloat(),
                padsSize = PadsSize.valueOf(parcel.readString()!!),
                padsGroupSize = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<AcademyResultNavigationArgument?> {
            return arrayOfNulls(size)
        }
    }
}
