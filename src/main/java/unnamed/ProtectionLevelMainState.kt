/*
 * Holds the protection-level main screen state as an immutable value that Android can save and
 * restore through a Parcel. The outer state and both nested function classes each write their
 * fields in a fixed order, and each CREATOR reads them back in that same order. The outer state
 * hands its first block to ProtectionLevelViewState and stores both feature lists as nested
 * parcelables.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import org.nordatra.support.protectionlevel.R

/**
 * By default the view state starts with a drawable placeholder, both feature lists start empty and
 * both flags start false.
 */
data class ProtectionLevelMainState(
    val protectionLevelViewState: ProtectionLevelViewState = ProtectionLevelViewState(
        placeholer = R.drawable.protection_level_child_avatar_fmkpingo_male,
    ),
    val enabledFunctions: FeatureList<EnabledFunction> = emptyFeatureList(),
    val disabledFunctions: FeatureList<DisabledFunction> = emptyFeatureList(),
    val showMessageBox: Boolean = false,
    val shouldAnimateFirstCard: Boolean = false,
) : ParcelableState {

    class DisabledFunction(
        val imageId: Int,
        val title: String,
        val subtitle: String,
        val buttonText: String,
        val percents: Int,
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Field order here is the wire format: createFromParcel below reads an int, three strings
         * and an int in exactly this order, so a reorder or a new field must change both sides
         * together.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(imageId)
            dest.writeString(title)
            dest.writeString(subtitle)
            dest.writeString(buttonText)
            dest.writeInt(percents)
        }

        companion object CREATOR : Parcelable.Creator<DisabledFunction> {
            /**
             * Each readString result is asserted non-null with !!, so a parcel holding a null
             * string here throws instead of building an item.
             */
            override fun createFromParcel(parcel: Parcel): DisabledFunction {
                return DisabledFunction(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                )
            }

            override fun newArray(size: Int): Array<DisabledFunction?> {
                return arrayOfNulls(size)
            }
        }
    }

    class EnabledFunction(
        val imageId: Int,
        val title: String,
        val subtitle: String,
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes an int and then two strings, which must stay in step with createFromParcel in
         * this companion.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(imageId)
            dest.writeString(title)
            dest.writeString(subtitle)
        }

        companion object CREATOR : Parcelable.Creator<EnabledFunction> {
            override fun createFromParcel(parcel: Parcel): EnabledFunction {
                return EnabledFunction(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                )
            }

            override fun newArray(size: Int): Array<EnabledFunction?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The view state writes its own fields straight into this same parcel, so CREATOR must
        // read it first with ProtectionLevelViewState.CREATOR before it reads anything else.
        protectionLevelViewState.writeToParcel(parcel, flags)
        parcel.writeParcelable(enabledFunctions, flags)
        parcel.writeParcelable(disabledFunctions, flags)
        // Booleans are written as 1 or 0 and read back as readInt() != 0, so true becomes 1 and
        // then true again.
        parcel.writeInt(if (showMessageBox) 1 else 0)
        parcel.writeInt(if (shouldAnimateFirstCard) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ProtectionLevelMainState> {
        override fun createFromParcel(parcel: Parcel): ProtectionLevelMainState {
            // Reads in the same order writeToParcel wrote. Both lists are loaded with this class's
            // class loader and asserted non-null, so a parcel that holds a null list fails here.
            return ProtectionLevelMainState(
                protectionLevelViewState = ProtectionLevelViewState.CREATOR.createFromParcel(parcel),
                enabledFunctions = parcel.readParcelable(ProtectionLevelMainState::class.java.classLoader)!!,
                disabledFunctions = parcel.readParcelable(ProtectionLevelMainState::class.java.classLoader)!!,
                showMessageBox = parcel.readInt() != 0,
                shouldAnimateFirstCard = parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<ProtectionLevelMainState?> = arrayOfNulls(size)
    }
}
