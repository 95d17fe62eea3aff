/*
 * Moves the pads screen's arguments through a Parcel. The four values are written in a fixed order
 * and read back in that same order, with the screen source's own Parcelable code nested second.
 */
package pads.loops.dj.make.music.beat.common.navigation.arguments

import android.os.Parcel
import android.os.Parcelable

/**
 * Opens the pads screen of one pack: where the user came from, and the pad grid's size.
 */
class PadsNavigationArgument(
	val packId: String,
	val padsScreenSource: PadsScreenSource,
	val padsSize: Int,
	val padsGroupSize: Int
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(packId)
		// The source writes itself in place, so createFromParcel must read it through
		// PadsScreenSource.CREATOR at this same position. A parcel without a pack id fails on the
		// `!!` below.
		padsScreenSource.writeToParcel(parcel, flags)
		parcel.writeInt(padsSize)
		parcel.writeInt(padsGroupSize)
	}

	companion object CREATOR : Parcelable.Creator<PadsNavigationArgument> {
		override fun createFromParcel(parcel: Parcel): PadsNavigationArgument {
			return PadsNavigationArgument(
				parcel.readString()!!,
				PadsScreenSource.CREATOR.createFromParcel(parcel),
				parcel.readInt(),
				parcel.readInt(),
			)
		}

		override fun newArray(size: Int): Array<PadsNavigationArgument?> {
			return arrayOfNulls(size)
		}
	}
}
