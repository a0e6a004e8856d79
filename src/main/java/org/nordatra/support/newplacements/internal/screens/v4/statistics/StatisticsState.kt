/*
 * Holds the statistics screen content as Parcelable data so it can be kept in saved state and
 * rebuilt. Each class writes its fields to a Parcel, and its CREATOR reads them back in exactly
 * the same order. Nested category and icon lists travel through writeParcelable and
 * readParcelable, which record the concrete class and need a class loader to find it on read.
 * CategoryIcon is sealed, so an icon is either a URL or a drawable resource id.
 */
package org.nordatra.support.newplacements.internal.screens.v4.statistics

import android.os.Parcel
import android.os.Parcelable
import unnamed.FeatureList
import unnamed.ParcelableState

internal class StatisticsState(
    val countHours: Int,
    val description: String,
    val categories: FeatureList<StatisticsCategory>,
    val otherTime: String
) : ParcelableState {

    override fun describeContents(): Int = 0

    /**
     * The write order must match createFromParcel; swapping two writes would misread every later
     * field.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(countHours)
        out.writeString(description)
        out.writeParcelable(categories, flags)
        out.writeString(otherTime)
    }

    companion object CREATOR : Parcelable.Creator<StatisticsState> {

        /**
         * Each read string is asserted non-null with !!, so a parcel holding a null string throws
         * here.
         */
        override fun createFromParcel(parcel: Parcel): StatisticsState {
            return StatisticsState(
                countHours = parcel.readInt(),
                description = parcel.readString()!!,
                categories = parcel.readParcelable(
                    StatisticsState::class.java.classLoader
                )!!,
                otherTime = parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<StatisticsState?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * One category row: display name, formatted hours, bar fraction (the mapper sets values from
     * 0.06 to 0.93) and its icons.
     */
    class StatisticsCategory(
        val name: String,
        val time: String,
        val percent: Float,
        val icons: FeatureList<CategoryIcon>
    ) : Parcelable {

        override fun describeContents(): Int = 0

        /**
         * The order name, time, percent, icons must match the reader below.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
            out.writeString(time)
            out.writeFloat(percent)
            out.writeParcelable(icons, flags)
        }

        companion object CREATOR : Parcelable.Creator<StatisticsCategory> {

            /**
             * Reads the fields in the same order writeToParcel wrote them, and throws if a string
             * or the icon list comes back null.
             */
            override fun createFromParcel(parcel: Parcel): StatisticsCategory {
                return StatisticsCategory(
                    name = parcel.readString()!!,
                    time = parcel.readString()!!,
                    percent = parcel.readFloat(),
                    icons = parcel.readParcelable(
                        StatisticsCategory::class.java.classLoader
                    )!!,
                )
            }

            override fun newArray(size: Int): Array<StatisticsCategory?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Sealed, so code that renders icons can handle both kinds exhaustively with when.
     */
    sealed interface CategoryIcon : Parcelable {

        /**
         * A remote icon identified by its URL string.
         */
        class UrlIcon(val url: String) : CategoryIcon {

            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(url)
            }

            companion object CREATOR : Parcelable.Creator<UrlIcon> {

                override fun createFromParcel(parcel: Parcel): UrlIcon {
                    return UrlIcon(
                        url = parcel.readString()!!,
                    )
                }

                override fun newArray(size: Int): Array<UrlIcon?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * A local drawable, parcelled as its int id.
         */
        class ResourceIcon(val resId: Int) : CategoryIcon {

            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(resId)
            }

            companion object CREATOR : Parcelable.Creator<ResourceIcon> {

                override fun createFromParcel(parcel: Parcel): ResourceIcon {
                    return ResourceIcon(
                        resId = parcel.readInt(),
                    )
                }

                override fun newArray(size: Int): Array<ResourceIcon?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
