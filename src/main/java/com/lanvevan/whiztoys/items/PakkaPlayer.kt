/*
 * Lets a player with a lineId and a name cross Android Parcel boundaries: writeToParcel writes
 * lineId and then name, and CREATOR rebuilds the object through the Parcel constructor, which
 * reads them back.
 */
package com.lanvevan.whiztoys.items

import android.os.Parcel
import android.os.Parcelable

class PakkaPlayer(val lineId: String, name: String) : BasePlayer(name), Parcelable {
    /**
     * Reads must follow the write order: the first value becomes lineId and the second becomes
     * name.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(OPiconPlayer::class.java.classLoader) as String,
        parcel.readValue(OPiconPlayer::class.java.classLoader) as String) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(lineId)
        parcel.writeValue(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PakkaPlayer> {
        override fun createFromParcel(parcel: Parcel): PakkaPlayer {
            return PakkaPlayer(parcel)
        }

        override fun newArray(size: Int): Array<PakkaPlayer?> {
            return arrayOfNulls(size)
        }
    }
}
