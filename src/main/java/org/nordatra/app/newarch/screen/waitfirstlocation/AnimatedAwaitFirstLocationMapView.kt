package org.nordatra.app.newarch.screen.waitfirstlocation

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** The map under the search while the child's first location is awaited; its picture is the layout's. */
class AnimatedAwaitFirstLocationMapView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs)
