/*
 * Holds the sound onboarding screen's state, a list of slides plus a loader flag, and flattens it
 * into a Parcel and back. The outer writeToParcel writes the slide count, then each slide's own
 * fields inline, then the loader flag. The outer creator reads them back in that same order,
 * delegating each slide to the slide creator. Enums travel by their constant name and booleans as
 * 1 or 0.
 */
package org.nordatra.soundaround.parent.presentation.onboarding

import android.os.Parcel
import android.os.Parcelable
import unnamed.BackgroundType
import unnamed.IllustrationType
import unnamed.ParcelableState

data class SoundOnboardingViewState(
    val slides: List<SoundOnboardingSlide>,
    val isLoaderVisible: Boolean = false
) : ParcelableState {

    data class SoundOnboardingSlide(
        val title: String,
        val subtitle: String,
        val illustrationType: IllustrationType,
        val backgroundType: BackgroundType,
        val needShowAdditionalInfo: Boolean
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(this.title)
            parcel.writeString(this.subtitle)
            // Enums are written by name, so on reading the string must match a constant of the
            // same enum or valueOf throws.
            parcel.writeString(this.illustrationType.name)
            parcel.writeString(this.backgroundType.name)
            // The reader treats any nonzero int as true, so only 0 means false.
            parcel.writeInt((if (this.needShowAdditionalInfo) 1 else 0))
        }
        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<SoundOnboardingSlide> = SoundOnboardingSlideCreator()
        }


        class SoundOnboardingSlideCreator : Parcelable.Creator<SoundOnboardingSlide> {
            override fun createFromParcel(`in`: Parcel): SoundOnboardingSlide {
                // Fields are read in exactly the order writeToParcel writes them; a null string
                // fails the !! check and throws.
                return SoundOnboardingSlide(
                    `in`.readString()!!,
                    `in`.readString()!!,
                    IllustrationType.valueOf(`in`.readString()!!),
                    BackgroundType.valueOf(`in`.readString()!!),
                    `in`.readInt() != 0,
                )
            }

            override fun newArray(size: Int): Array<SoundOnboardingSlide?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count comes first so the reader knows how many slide records follow; two slides give
        // 2, two slide records, then the loader flag.
        parcel.writeInt(this.slides.size)
        for (slide in this.slides) {
            // Slides are written inline with no class marker, so the reader must call
            // SoundOnboardingSlide.CREATOR directly rather than a generic parcelable read.
            slide.writeToParcel(parcel, flags)
        }
        parcel.writeInt((if (this.isLoaderVisible) 1 else 0))
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SoundOnboardingViewState> = SoundOnboardingViewStateCreator()
    }

    class SoundOnboardingViewStateCreator() : Parcelable.Creator<SoundOnboardingViewState> {
        override fun createFromParcel(`in`: Parcel): SoundOnboardingViewState {
            return SoundOnboardingViewState(
                `in`.readInt().let { size ->
                    ArrayList<SoundOnboardingSlide>(size).apply {
                        repeat(size) {
                            add(SoundOnboardingSlide.CREATOR.createFromParcel(`in`))
                        }
                    }
                },
                `in`.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<SoundOnboardingViewState?> {
            return arrayOfNulls(size)
        }
    }
}
