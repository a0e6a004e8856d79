/*
 * Gives a header card the shared elevation, radius and API 28+ shadow colors, then attaches an
 * updater that copies the header item's name into its text view.
 */
package unnamed

import android.os.Build

internal object HeaderBinder : (
    holder: DelegateViewHolder<EmergencyContactItem.Header, ItemHeaderBinding>,
) -> Unit {
    override fun invoke(holder: DelegateViewHolder<EmergencyContactItem.Header, ItemHeaderBinding>) {
        holder.binding.run {
            root.cardElevation = DimenUtils.dpToPx(24)
            root.radius = DimenUtils.dpToPx(16)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                root.outlineAmbientShadowColor = holder.context.resolveColor(
                    org.nordatra.support.emergencycontacts.R.color.emergency_shadow,
                )
                root.outlineSpotShadowColor = holder.context.resolveColor(
                    org.nordatra.support.emergencycontacts.R.color.emergency_shadow,
                )
            }
        }

        // The updater reads holder.item when it runs, not when it is created, so it shows the
        // header bound at that time.
        holder.addUpdater(HeaderNameUpdater(holder))
    }

    private class HeaderNameUpdater(
        private val holder: DelegateViewHolder<EmergencyContactItem.Header, ItemHeaderBinding>,
    ) : (List<Any>) -> Unit {
        /**
         * Payloads are ignored, and the name is rewritten on every call.
         */
        override fun invoke(payloads: List<Any>) {
            holder.binding.run {
                name.text = holder.item.name
            }
        }
    }
}
