package pads.loops.dj.make.music.beat.common.navigation.arguments

import android.os.Parcel
import android.os.Parcelable

/**
 * Opens one academy level (lesson) of a pack on the academy pads screen.
 */
class AcademyPadsNavigationArgument(
	val packId: String,
	val levelIndex: Int,
	val targetVerticalPadIndex: Int,
	val padsGroupSize: Int
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(packId)
		parcel.writeInt(levelIndex)
		parcel.writeInt(targetVerticalPadIndex)
		parcel.writeInt(padsGroupSize)
	}

	companion object CREATOR : Parcelable.Creator<AcademyPadsNavigationArgument> {
		override fun createFromParcel(parcel: Parcel): AcademyPadsNavigationArgument {
			return AcademyPadsNavigationArgument(
				parcel.readString()!!,
				parcel.readInt(),
				parcel.readInt(),
				parcel.readInt(),
			)
		}

		override fun newArray(size: Int): Array<AcademyPadsNavigationArgument?> {
			return arrayOfNulls(size)
		}
	}
}
