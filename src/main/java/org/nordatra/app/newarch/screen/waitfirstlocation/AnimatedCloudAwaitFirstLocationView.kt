package org.nordatra.app.newarch.screen.waitfirstlocation

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** The cloud over the waiting map; its picture is the layout's. */
class AnimatedCloudAwaitFirstLocationView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs)
