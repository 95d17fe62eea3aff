package com.dradario.gdpr.android.controller

import android.os.Parcel
import android.os.Parcelable

/**
 * App-supplied texts for the consent dialog; a null one keeps the dialog's own text.
 */
class CustomDialogParams(val title: String?, val message: String?) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(message)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CustomDialogParams> {
        override fun createFromParcel(source: Parcel): CustomDialogParams =
            CustomDialogParams(source.readString(), source.readString())

        override fun newArray(size: Int): Array<CustomDialogParams?> = arrayOfNulls(size)
    }
}
