/*
 * Serializes a sample pack name, two boolean flags, a notification id and an unsubscribed-offer
 * flag into a Parcel, and CREATOR rebuilds them in the same order.
 */
package pads.loops.dj.make.music.beat.common.navigation.arguments

import android.os.Parcel
import android.os.Parcelable

class SpecialOfferNavigationArgument(
	val samplePack: String,
	val hideBottomTexts: Boolean,
	val hideCloseButton: Boolean,
	val notificationId: Int = 0,
	val isUnsubscribedOffer: Boolean = false,
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(samplePack)
		parcel.writeInt(if (hideBottomTexts) 1 else 0)
		parcel.writeInt(if (hideCloseButton) 1 else 0)
		parcel.writeInt(notificationId)
		// This flag is written after notificationId, so reads must match. For example, flags true
		// and false with id 7 and this flag true are written as 1, 0, 7, 1.
		parcel.writeInt(if (isUnsubscribedOffer) 1 else 0)
	}

	companion object CREATOR : Parcelable.Creator<SpecialOfferNavigationArgument> {
		/**
		 * Each readInt() != 0 turns the stored 1 or 0 back into a Boolean, and readString()!!
		 * throws if samplePack came back null.
		 */
		override fun createFromParcel(parcel: Parcel): SpecialOfferNavigationArgument {
			return SpecialOfferNavigationArgument(
				parcel.readString()!!,
				parcel.readInt() != 0,
				parcel.readInt() != 0,
				parcel.readInt(),
				parcel.readInt() != 0,
			)
		}

		override fun newArray(size: Int): Array<SpecialOfferNavigationArgument?> {
			return arrayOfNulls(size)
		}
	}
}
