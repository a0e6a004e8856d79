/*
 * Gives the add-button card its elevation and corner radius, sets its shadow colors on API 28 and
 * later, and sends card clicks to the callback passed in by the owner.
 */
package unnamed

import android.os.Build
import org.nordatra.support.emergencycontacts.R

internal class AddButtonBinder(
    private val onAddButtonClicked: () -> Unit,
) : (DelegateViewHolder<EmergencyContactItem.AddButton, ItemAddButtonBinding>) -> Unit {
    override fun invoke(holder: DelegateViewHolder<EmergencyContactItem.AddButton, ItemAddButtonBinding>) {
        holder.binding.run {
            root.cardElevation = DimenUtils.dpToPx(24)
            root.radius = DimenUtils.dpToPx(16)

            // Outline shadow colors exist only from Android P, so older devices keep the default
            // shadow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                root.outlineAmbientShadowColor = holder.context.resolveColor(R.color.emergency_shadow)
                root.outlineSpotShadowColor = holder.context.resolveColor(R.color.emergency_shadow)
            }

            root.setOnClickListener { onAddButtonClicked() }
        }
    }
}
