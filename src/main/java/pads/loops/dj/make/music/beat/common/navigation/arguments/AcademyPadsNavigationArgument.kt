/*
 * Carries a pack id, level index, pad size and group size through a Parcel.
 */
package pads.loops.dj.make.music.beat.common.navigation.arguments

import android.os.Parcel
import android.os.Parcelable
import pads.loops.dj.make.music.beat.common.entity.PadsSize

/**
 * Opens one academy level (lesson) of a pack on the academy pads screen.
 */
class AcademyPadsNavigationArgument(
	val packId: String,
	val levelIndex: Int,
	val targetVerticalPadIndex: PadsSize,
	val padsGroupSize: Int
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	/**
	 * The write order is packId, levelIndex, size name, padsGroupSize. createFromParcel reads the
	 * same order, so both sides must change together.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(packId)
		parcel.writeInt(levelIndex)
		// Stored by name and restored with valueOf, which throws if the name is no longer a
		// PadsSize constant.
		parcel.writeString(targetVerticalPadIndex.name)
		parcel.writeInt(padsGroupSize)
	}

	companion object CREATOR : Parcelable.Creator<AcademyPadsNavigationArgument> {
		override fun createFromParcel(parcel: Parcel): AcademyPadsNavigationArgument {
			return AcademyPadsNavigationArgument(
				parcel.readString()!!,
				parcel.readInt(),
				PadsSize.valueOf(parcel.readString()!!),
				parcel.readInt(),
			)
		}

		override fun newArray(size: Int): Array<AcademyPadsNavigationArgument?> {
			return arrayOfNulls(size)
		}
	}
}
