/*
 * Carries the parameters of a successful payment between Android components as a Parcelable with a
 * hand-written parcel layout. writeToParcel and SuccessPaymentParamsCreator must handle the same
 * fields in the same order, and the optional MtsType is stored as a presence flag plus its enum
 * name.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class SuccessPaymentParams(
    val source: String = "",
    val referrer: String? = null,
    val type: String? = null,
    val product: String? = null,
    val from: String? = null,
    val code: String? = null,
    val mtsType: MtsType? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order is the parcel layout: createFromParcel reads the values back in exactly this
     * sequence, so adding or moving a field means changing both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(source)
        dest.writeString(referrer)
        dest.writeString(type)
        dest.writeString(product)
        dest.writeString(from)
        dest.writeString(code)
        dest.writeMtsType(mtsType)
    }

    enum class MtsType {
        ONLY_AUTH,
        DEFAULT_DEEPLINK,
        MAIN_PAGE;

        fun toSdkType(): LaunchTarget =
            when (this) {
                MAIN_PAGE -> LaunchTarget.MAIN_PAGE
                ONLY_AUTH -> LaunchTarget.ONLY_AUTH
                DEFAULT_DEEPLINK -> LaunchTarget.DEFAULT_DEEPLINK
            }

        companion object
    }

    class SuccessPaymentParamsCreator : Parcelable.Creator<SuccessPaymentParams> {
        /**
         * source is non-null when written, so the !! holds for parcels made by writeToParcel.
         */
        override fun createFromParcel(source: Parcel): SuccessPaymentParams =
            SuccessPaymentParams(
                source = source.readString()!!,
                referrer = source.readString(),
                type = source.readString(),
                product = source.readString(),
                from = source.readString(),
                code = source.readString(),
                mtsType = source.readMtsType()
            )

        override fun newArray(size: Int): Array<SuccessPaymentParams?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SuccessPaymentParams> = SuccessPaymentParamsCreator()
    }

}

private fun Parcel.writeMtsType(value: SuccessPaymentParams.MtsType?) {
    // A 0 means null; a 1 is followed by the enum name, so renaming a constant makes valueOf throw
    // on parcels written with the old name.
    if (value == null) writeInt(0)
    else {
        writeInt(1)
        writeString(value.name)
    }
}

private fun Parcel.readMtsType(): SuccessPaymentParams.MtsType? {
    return if (readInt() == 0) null else SuccessPaymentParams.MtsType.valueOf(readString()!!)
}
