/*
 * Wraps the main-screens argument and the screen source for the offerwall, and writes both into
 * one Parcel.
 */
package pads.loops.dj.make.music.beat.common.navigation.arguments

import android.os.Parcel
import android.os.Parcelable
import pads.loops.dj.make.music.beat.common.entity.OfferwallScreenSource

/**
 * Opens the offerwall. After it, special offer and onboarding go on to the main screens with
 * [mainScreensArgument].
 */
class OfferwallNavigationArgument(
	val allaVikPackNavigationArgument: AllaVikPackNavigationArgument,
	val offerwallScreenSource: OfferwallScreenSource
) : Parcelable {

	/**
	 * source and mainScreensArgument are read-only aliases of the constructor values.
	 */
	val source: OfferwallScreenSource
		get() = offerwallScreenSource

	val mainScreensArgument: AllaVikPackNavigationArgument
		get() = allaVikPackNavigationArgument

	/**
	 * Returns 0 because nothing here holds a file descriptor.
	 */
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// The nested argument writes its fields inline first, so on reading its creator must
		// consume exactly those before the source name is read.
		allaVikPackNavigationArgument.writeToParcel(parcel, flags)
		parcel.writeString(offerwallScreenSource.name)
	}

	companion object CREATOR : Parcelable.Creator<OfferwallNavigationArgument> {
		override fun createFromParcel(parcel: Parcel): OfferwallNavigationArgument {
			return OfferwallNavigationArgument(
				AllaVikPackNavigationArgument.createFromParcel(parcel),
				OfferwallScreenSource.valueOf(parcel.readString()!!),
			)
		}

		override fun newArray(size: Int): Array<OfferwallNavigationArgument?> {
			return arrayOfNulls(size)
		}
	}
}
