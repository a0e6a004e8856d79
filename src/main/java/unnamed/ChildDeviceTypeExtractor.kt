package unnamed

import org.nordatra.family.parent.Child

/** Maps a child to its device type for [ChildrenInteractorImpl.getChildrenSummary]. */
internal object ChildDeviceTypeExtractor : (Child) -> CharSequence {
    /**
     * Used as the joinToString transform, so each child contributes its deviceType text.
     */
    override fun invoke(it: Child): CharSequence = it.deviceType.toString()
}
