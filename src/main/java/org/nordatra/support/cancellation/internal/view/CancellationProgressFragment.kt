/*
 * A frameless dialog fragment that shows a progress layout over a transparent window while a
 * cancellation runs. The companion's show and dismiss both use the class's simple name as the tag,
 * so dismiss finds the fragment that show added.
 */
package org.nordatra.support.cancellation.internal.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import org.nordatra.support.cancellation.R

class CancellationProgressFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The frameless style with the base theme lets the inflated layout cover the screen.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The transparent window background means only the layout's own content is visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return inflater.inflate(
            R.layout.cancellation_progress_fragment,
            container,
            false,
        )
    }

    companion object {

        fun dismiss(
            activity: FragmentActivity,
        ) {
            val fragment = activity
                .supportFragmentManager
                .findFragmentByTag(
                    CancellationProgressFragment::class.java.simpleName,
                )

            // If no progress fragment with the tag is found, nothing happens.
            if (fragment != null) {
                activity.supportFragmentManager.beginTransaction().remove(fragment).commit()
            }
        }

        fun show(
            activity: FragmentActivity,
        ) {
            // Each call adds a new instance under the same tag, and dismiss removes only the one
            // that findFragmentByTag returns.
            CancellationProgressFragment().show(
                activity.supportFragmentManager,
                CancellationProgressFragment::class.java.simpleName,
            )
        }
    }
}
