package com.prirofen.appBlocker.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import org.nordatra.app.R

/** Binding of activity_guard: the container that holds the guard view. */
class ActivityGuardBinding private constructor(
    private val rootView: View,
    val container: FrameLayout,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityGuardBinding {
            val root = inflater.inflate(R.layout.activity_guard, null, false)
            return ActivityGuardBinding(root, root.findViewById(R.id.container))
        }
    }
}
