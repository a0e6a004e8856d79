/*
 * Parcelable view state for a personalisation license screen, made of a button flag and a feature
 * list.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class PersonalisationLicenseViewState(
    val isButtonEnabled: Boolean = false,
    val features: FeatureList<Feature>
) : ParcelableState {

    override fun describeContents(): Int = 0

    /**
     * This order must match createFromParcel: first the flag as an int (non-zero means true), then
     * the features parcelable.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (isButtonEnabled) 1 else 0)
        out.writeParcelable(features, flags)
    }

    companion object CREATOR : Parcelable.Creator<PersonalisationLicenseViewState> {
        /**
         * The !! throws if the features were written as null.
         */
        override fun createFromParcel(parcel: Parcel) = PersonalisationLicenseViewState(
            isButtonEnabled = parcel.readInt() != 0,
            features = parcel.readParcelable(PersonalisationLicenseViewState::class.java.classLoader)!!
        )

        override fun newArray(size: Int): Array<out PersonalisationLicenseViewState?> = arrayOfNulls(size)
    }
}
