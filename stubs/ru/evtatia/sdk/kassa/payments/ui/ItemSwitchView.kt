// Stand-in for the payment kit's switch row (ru.evtatia.sdk.kassa.payments.ui.ItemSwitchView), which no registry serves:
// the platform's switch.
package ru.evtatia.sdk.kassa.payments.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

class ItemSwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwitchCompat(context, attrs)
