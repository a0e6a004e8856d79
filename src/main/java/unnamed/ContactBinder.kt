/*
 * Styles a contact card once at bind time, then registers an updater that fills in the contact's
 * name and a placeholder user icon. The binder and the updater share the holder. The updater reads
 * holder.item only when it runs, so it always shows whichever contact the holder has at that
 * moment.
 */
package unnamed

import android.os.Build
import androidx.core.view.isVisible
import org.nordatra.tenetds.R

internal object ContactBinder : (
    holder: DelegateViewHolder<EmergencyContactItem.Contact, ItemContactBinding>,
) -> Unit {
    override fun invoke(holder: DelegateViewHolder<EmergencyContactItem.Contact, ItemContactBinding>) {
        holder.binding.run {
            root.cardElevation = DimenUtils.dpToPx(24)
            root.radius = DimenUtils.dpToPx(16)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Fully qualified, because the imported R (org.nordatra.tenetds) supplies the
                // icon and colors used below.
                root.outlineAmbientShadowColor = holder.context.resolveColor(
                    org.nordatra.support.emergencycontacts.R.color.emergency_shadow,
                )
                root.outlineSpotShadowColor = holder.context.resolveColor(
                    org.nordatra.support.emergencycontacts.R.color.emergency_shadow,
                )
            }
        }

        // Card styling runs once here, while the updater below can run many times.
        holder.addUpdater(ContactUpdater(holder))
    }

    private class ContactUpdater(
        private val holder: DelegateViewHolder<EmergencyContactItem.Contact, ItemContactBinding>,
    ) : (List<Any>) -> Unit {
        /**
         * Payloads are ignored, so every call rewrites the name and the whole icon setup, and a
         * partial update costs as much as a full one.
         */
        override fun invoke(payloads: List<Any>) {
            holder.binding.apply {
                name.text = holder.item.name
                // Visibility is set to true on each run, which undoes any earlier hiding of the
                // image.
                contactImage.isVisible = true
                contactImage.setImageDrawable(
                    holder.binding.root.context.resolveDrawable(R.drawable.ic_20_user)
                )
                contactImage.setColorFilter(
                    holder.binding.root.context.resolveColor(R.color.unique_white_transparent_0)
                )
                contactImage.setBackgroundColor(
                    holder.binding.root.context.resolveColor(R.color.primary_500)
                )
            }
        }
    }
}
