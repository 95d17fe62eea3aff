/*
 * Carries a pack, pad size, column count and auto-open flag through a Parcel.
 */
package pads.loops.dj.make.music.beat.common.navigation.arguments

import android.os.Parcel
import android.os.Parcelable
import pads.loops.dj.make.music.beat.common.entity.PadsSize

/**
 * Opens the academy (level selection) of one pack. autoOpenSavedIndex opens the saved level at once.
 */
class AcademyNavigationArgument(
	val samplePack: String,
	val targetVerticalPadIndex: PadsSize,
	val columnsNumber: Int,
	val autoOpenSavedIndex: Boolean = false
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Fields are written in constructor order, and createFromParcel reads them back in that same
	 * order. Changing one side alone shifts every later value.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(samplePack)
		// The enum travels by name and comes back through valueOf, which throws if that name is no
		// longer a PadsSize constant.
		parcel.writeString(targetVerticalPadIndex.name)
		parcel.writeInt(columnsNumber)
		// The boolean is written as 1 or 0 and read back as != 0.
		parcel.writeInt(if (autoOpenSavedIndex) 1 else 0)
	}

	companion object CREATOR : Parcelable.Creator<AcademyNavigationArgument> {
		override fun createFromParcel(parcel: Parcel): AcademyNavigationArgument {
			return AcademyNavigationArgument(
				parcel.readString()!!,
				PadsSize.valueOf(parcel.readString()!!),
				parcel.readInt(),
				parcel.readInt() != 0,
			)
		}

		override fun newArray(size: Int): Array<AcademyNavigationArgument?> {
			return arrayOfNulls(size)
		}
	}
}
