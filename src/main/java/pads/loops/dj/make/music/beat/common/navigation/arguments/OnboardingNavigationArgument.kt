/*
 * Packs a sample pack name, four boolean flags and a notification id into a Parcel so they can
 * travel with navigation. CREATOR rebuilds the object by reading the fields back in the order they
 * were written.
 */
package pads.loops.dj.make.music.beat.common.navigation.arguments

import android.os.Parcel
import android.os.Parcelable

class OnboardingNavigationArgument(
	val samplePack: String,
	val hideBottomTexts: Boolean,
	val hideCloseButton: Boolean,
	val hideSpecialOfferCloseButton: Boolean,
	val forceShowObCloseAndSpecialOffer: Boolean,
	val notificationId: Int = 0
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(samplePack)
		// Each Boolean is stored as an int, 1 for true and 0 for false, and createFromParcel
		// treats any non-zero value as true.
		parcel.writeInt(if (hideBottomTexts) 1 else 0)
		parcel.writeInt(if (hideCloseButton) 1 else 0)
		parcel.writeInt(if (hideSpecialOfferCloseButton) 1 else 0)
		parcel.writeInt(if (forceShowObCloseAndSpecialOffer) 1 else 0)
		parcel.writeInt(notificationId)
	}

	companion object CREATOR : Parcelable.Creator<OnboardingNavigationArgument> {
		/**
		 * Reads must follow writeToParcel's order exactly: the string, then four flags, then
		 * notificationId. Swapping two reads would silently exchange flag values.
		 */
		override fun createFromParcel(parcel: Parcel): OnboardingNavigationArgument {
			return OnboardingNavigationArgument(
				parcel.readString()!!,
				parcel.readInt() != 0,
				parcel.readInt() != 0,
				parcel.readInt() != 0,
				parcel.readInt() != 0,
				parcel.readInt(),
			)
		}

		override fun newArray(size: Int): Array<OnboardingNavigationArgument?> {
			return arrayOfNulls(size)
		}
	}
}
