/*
 * A parcelable view state for a child's protection-level widget. writeToParcel writes the fields
 * in declaration order, and CREATOR reads them back in the same positional order. Enums travel as
 * their names.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * Every field has a default except placeholer, so a caller must supply it.
 */
data class ProtectionLevelViewState(
    val protectionLevelViewType: ViewType = ViewType.NAVIGATION_ICONS,
    val percentage: Float = 0f,
    val childName: String = "",
    val levelLabel: String = "",
    val levelColor: LevelColor = LevelColor.RED,
    val avatarUrl: String = "",
    val placeholer: Int,
    val badgeRes: Int? = null
) : Parcelable {

    enum class ViewType { NAVIGATION_ICONS, PERCENTAGE }
    enum class LevelColor { RED, ORANGE, GREEN }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            // Enum names are written because createFromParcel restores them with enumValueOf.
            writeString(protectionLevelViewType.name)
            writeFloat(percentage)
            writeString(childName)
            writeString(levelLabel)
            writeString(levelColor.name)
            writeString(avatarUrl)
            writeInt(placeholer)
            writeInt(badgeRes.let {
                if (badgeRes == null) {
                    0
                } else {
                    writeInt(1)
                    badgeRes
                }
            })
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProtectionLevelViewState> {
            // Reads must follow the write order exactly. A missing string fails the non-null
            // assertion, and an unknown enum name makes enumValueOf throw.
            override fun createFromParcel(parcel: Parcel): ProtectionLevelViewState =
                ProtectionLevelViewState(
                    enumValueOf<ViewType>(parcel.readString()!!),
                    parcel.readFloat(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    enumValueOf<LevelColor>(parcel.readString()!!),
                    parcel.readString()!!,
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt()
                )

            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<out ProtectionLevelViewState?> = arrayOfNulls(size)
        }
    }
}
