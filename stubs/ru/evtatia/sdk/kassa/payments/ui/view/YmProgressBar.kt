// Stand-in for the payment kit's progress view (ru.evtatia.sdk.kassa.payments.ui.view.YmProgressBar), which no registry
// serves: the platform's indeterminate progress bar.
package ru.evtatia.sdk.kassa.payments.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

class YmProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ProgressBar(context, attrs)
