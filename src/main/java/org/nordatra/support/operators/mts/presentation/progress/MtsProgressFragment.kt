/*
 * Shows a full-screen, frameless progress dialog whose background is transparent, so only the
 * inflated progress layout is visible. Callers use the companion's showProgress and hideProgress,
 * which both go through the activity's support fragment manager and share one tag.
 */
package org.nordatra.support.operators.mts.presentation.progress

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.nordatra.support.operators.R

class MtsProgressFragment : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run in onCreate, before the dialog is built; STYLE_NO_FRAME with the
        // platform Theme drops the dialog frame.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme);
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The title must be dropped before the content view is set, and the transparent window
        // background leaves only the layout drawn.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.mts_progress_fragment, container, false)
    }

    companion object {
        private const val TAG_MTS_PROGRESS_FRAGMENT = "MtsProgressFragment"

        /**
         * Finds the dialog by the tag showProgress uses and returns quietly when none is attached.
         */
        fun hideProgress(activity: FragmentActivity) {
            val fragment: Fragment =
                activity.supportFragmentManager.findFragmentByTag(TAG_MTS_PROGRESS_FRAGMENT)
                    ?: return

            activity.supportFragmentManager
                .beginTransaction()
                .remove(fragment)
                .commit()
        }

        /**
         * Each call creates and shows a new instance under the shared tag.
         */
        fun showProgress(activity: FragmentActivity) {
            MtsProgressFragment().show(activity.supportFragmentManager, TAG_MTS_PROGRESS_FRAGMENT)
        }
    }
}
