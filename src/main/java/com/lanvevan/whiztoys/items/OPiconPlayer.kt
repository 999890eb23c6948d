/*
 * Lets a player keyed by identifier cross Android Parcel boundaries: writeToParcel stores only
 * identifier, and CREATOR rebuilds the object through the Parcel constructor, which reads that
 * single value back.
 */
package com.lanvevan.whiztoys.items

import android.os.Parcel
import android.os.Parcelable

class OPiconPlayer(var identifier: String) : BasePlayer(""), Parcelable {
    /**
     * The cast throws if the value read is null or not a String.
     */
    constructor(parcel: Parcel) : this(parcel.readValue(OPiconPlayer::class.java.classLoader) as String) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(identifier)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OPiconPlayer> {
        override fun createFromParcel(parcel: Parcel): OPiconPlayer {
            return OPiconPlayer(parcel)
        }

        override fun newArray(size: Int): Array<OPiconPlayer?> {
            return arrayOfNulls(size)
        }
    }
}
