/*
 * Renders one status entry as a small rounded card with an icon and a line of text. A caller
 * passes a CardState to bindState, which picks one bind function by subtype. That function chooses
 * an icon, a tint colour and a text, then writes them into the same icon and text views. A null
 * state hides the card, and any later bind shows it again, so one instance can be reused across
 * updates.
 */
package org.nordatra.geostatuscard.views

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.view.isVisible
import com.google.android.material.card.MaterialCardView
import org.nordatra.commonds.R
import org.nordatra.geostatuscard.R.string
import org.nordatra.tenetds.R.color as dsColors
import unnamed.InfoBlockBinding
import unnamed.color
import unnamed.dpToPx
import unnamed.dpToPxInt
import unnamed.drawable

internal class InfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {

    /**
     * Holds the icon and text views that all three bind functions overwrite on every bind.
     */
    private val binding = InfoBlockBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Card styling is set once here. The start padding is smaller than the end padding, and the
     * vertical padding is used for both top and bottom.
     */
    init {
        radius = cardRadius
        elevation = noElevation
        setCardBackgroundColor(context.color(dsColors.deep_010))
        setContentPadding(startPadding, verticalPadding, endPadding, verticalPadding)
    }

    @SuppressLint("SetTextI18n")
    private fun bindBatteryState(batteryState: CardState.BatteryState) {
        // Charge picks the icon and tint by range: 0 gives the off icon, 1 to 19 the low icon, 20
        // to 59 the medium icon, and any other value the full icon. For example, 45 gives the
        // medium icon with the saturate_o_500 tint.
        val (icon, iconTint) = when (batteryState.charge) {
            0 -> {
                Pair(
                    R.drawable.ic_20_battery_off,
                    dsColors.saturate_r_500
                )
            }
            in 1 until 20 -> {
                Pair(
                    R.drawable.ic_20_battery_low,
                    dsColors.saturate_r_500
                )
            }
            in 20 until 60 -> {
                Pair(
                    R.drawable.ic_20_battery_med,
                    dsColors.saturate_o_500
                )
            }
            else -> {
                Pair(
                    R.drawable.ic_20_battery_full,
                    dsColors.saturate_g_500
                )
            }
        }
        binding.infoIcon.setImageDrawable(context.drawable(icon))
        binding.infoIcon.imageTintList = ColorStateList.valueOf(context.color(iconTint))

        // The charge is shown as it is with a percent sign, so 7 becomes 7%.
        binding.infoText.setText("${batteryState.charge}%")
    }

    private fun bindSoundState(soundState: CardState.SoundState) {
        val (icon, iconTint, text) = when (soundState) {
            is CardState.SoundState.SoundOn -> {
                Triple(
                    R.drawable.ic_20_soundon,
                    dsColors.primary_300,
                    string.geostatus_card_sound_status_enabled
                )
            }
            is CardState.SoundState.SoundOff -> {
                Triple(
                    R.drawable.ic_20_soundoff,
                    dsColors.deep_400,
                    string.geostatus_card_sound_status_disabled
                )
            }
            CardState.SoundState.Vibration -> {
                Triple(
                    R.drawable.ic_20_vibration,
                    dsColors.deep_400,
                    string.geostatus_card_sound_status_vibration_mode
                )
            }
            else -> return
        }
        binding.infoIcon.setImageDrawable(context.drawable(icon))
        binding.infoIcon.imageTintList = ColorStateList.valueOf(context.color(iconTint))

        binding.infoText.setText(
            context.getString(
                text
            )
        )
    }

    private fun bindWifiState(wifiState: CardState.WifiState) {
        // Wi-Fi on always shows the network name. Wi-Fi off shows its name when there is one and
        // falls back to the disabled string when the name is null.
        val (icon, iconTint, text) = when (wifiState) {
            is CardState.WifiState.WifiOn -> {
                Triple(
                    R.drawable.ic_20_wifi_on,
                    dsColors.primary_300,
                    wifiState.wifiName
                )
            }
            is CardState.WifiState.WifiOff -> {
                Triple(
                    R.drawable.ic_20_wifi_off,
                    dsColors.deep_400,
                    wifiState.wifiName ?: context.getString(string.geostatus_card_wifi_status_disabled)
                )
            }
            else -> return
        }
        binding.infoIcon.setImageDrawable(context.drawable(icon))
        binding.infoIcon.imageTintList = ColorStateList.valueOf(context.color(iconTint))

        binding.infoText.setText(
            text
        )
    }

    /**
     * Если CardState не является Состоянием phone info блока, то блок скрывается.
     *
     * @param state состояние блока.
     */
    fun bindState(state: CardState?) {
        // Visibility is reset first so that a card hidden by an earlier null state shows again.
        // CardState has only these three subtypes, so only null reaches the else branch.
        this.isVisible = true
        when (state) {
            is CardState.BatteryState -> bindBatteryState(state)
            is CardState.SoundState -> bindSoundState(state)
            is CardState.WifiState -> bindWifiState(state)
            else -> {
                // Hides the block. The next bind with a known state makes it visible again.
                this.isVisible = false
            }
        }
    }

    /**
     * These sizes are computed once for the class and shared by every instance.
     */
    companion object {
        private val noElevation = 0f
        private val cardRadius = dpToPx(8f)

        private val startPadding = dpToPxInt(4)
        private val endPadding = dpToPxInt(8)
        private val verticalPadding = dpToPxInt(2)
    }
}
