package org.nordatra.base.mvp.mainactivity.container

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import org.nordatra.base.R

/**
 * Holds the host's screens: the navigator adds them through this fragment's child manager into
 * its one frame, whose id is the screens container id the host passes to the navigator.
 */
class ScreenContainer : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.container }
}
