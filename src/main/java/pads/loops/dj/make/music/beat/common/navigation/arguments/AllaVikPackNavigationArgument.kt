/*
 * Carries a sample pack name and a notification id as a navigation argument by writing both into
 * an Android Parcel and reading them back in the same order.
 */
package pads.loops.dj.make.music.beat.common.navigation.arguments

import android.os.Parcel
import android.os.Parcelable

class AllaVikPackNavigationArgument(
	val samplePack: String,
	val notificationId: Int = 0
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(samplePack)
		parcel.writeInt(notificationId)
	}

	companion object CREATOR : Parcelable.Creator<AllaVikPackNavigationArgument> {
		/**
		 * Reads the fields in the order writeToParcel wrote them, and readString()!! throws if the
		 * string came back null.
		 */
		override fun createFromParcel(parcel: Parcel): AllaVikPackNavigationArgument {
			return AllaVikPackNavigationArgument(
				parcel.readString()!!,
				parcel.readInt(),
			)
		}

		override fun newArray(size: Int): Array<AllaVikPackNavigationArgument?> {
			return arrayOfNulls(size)
		}
	}
}
