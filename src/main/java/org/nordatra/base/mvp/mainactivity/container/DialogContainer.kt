package org.nordatra.base.mvp.mainactivity.container

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import org.nordatra.base.R

/**
 * Holds the host's dialogs over its screens, in one frame with the dialogs container id.
 */
class DialogContainer : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.dialogContainer }
}
