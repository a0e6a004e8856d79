/*
 * Shows a full-screen, untitled dialog after a location correction is sent, in either a GPS-error
 * variant or an accuracy variant picked by a fragment argument. newInstance stores the flag and
 * the Child under their property names, and the delegates read them back by those same keys. The
 * support button opens the FAQ for this child with the geo-problem reason, and OK posts an empty
 * result under a fixed key and then closes the dialog.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package org.nordatra.app.activityes.correctlocation.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import org.nordatra.app.R.drawable
import org.nordatra.app.R.layout
import org.nordatra.family.parent.Child
import org.nordatra.strings.R.string
import org.nordatra.styles.parent.R.style
import androidx.fragment.app.setFragmentResult
import org.koin.android.ext.android.getKoinScope
import org.nordatra.app.databinding.DialogAfterSendCorrectLocationBinding
import org.nordatra.support.api.SupportScreenName as WarningReason
import org.nordatra.support.api.SupportStarter
import unnamed.ArgumentDelegate
import unnamed.ChildPinView
import unnamed.setDebouncedClickListener
import unnamed.viewBinding

class AfterSendCorrectLocationDialog : DialogFragment(layout.dialog_after_send_correct_location) {

    companion object {

        fun newInstance(isGPSErrorMessageShow: Boolean, child: Child): AfterSendCorrectLocationDialog {
            return AfterSendCorrectLocationDialog().apply {
                arguments = Bundle().apply {
                    // The key is the property name, which matches the literal name given to
                    // BooleanArgumentDelegate below, so the flag written here is the one read
                    // back.
                    putBoolean(AfterSendCorrectLocationDialog::isShowGPSMessageErrorNeeded.name, isGPSErrorMessageShow)
                    putSerializable(AfterSendCorrectLocationDialog::child.name, child)
                }
            }
        }
    }

    /**
     * The default is null, so if the argument is missing, the `value as Boolean` cast in the
     * delegate throws; build the dialog only through newInstance.
     */
    private val isShowGPSMessageErrorNeeded: Boolean by ArgumentDelegate(BooleanArgumentDelegate("isShowGPSMessageErrorNeeded", null))

    private val child: Child by ArgumentDelegate(ChildArgumentDelegate("child", null))

    private val binding by viewBinding(DialogAfterSendCorrectLocationBinding::bind)

    // Resolved lazily from the DI scope of this fragment
    private val supportStarter: SupportStarter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<SupportStarter>(SupportStarter::class, null, null)
    }

    private fun sendCorrectLocation() {
        supportStarter.openFaq(requireActivity(), child.childId, WarningReason.PROBLEM_WITH_GEO)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it sits in onCreate.
        setStyle(STYLE_NO_TITLE, style.FullScreenDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            if (isShowGPSMessageErrorNeeded) {
                this?.headerImage?.setBackgroundResource(drawable.ic_correct_location_header_gps)
                this?.infoText?.setText(string.correct_location_activity_info_gps)
            } else {
                this?.headerImage?.setBackgroundResource(drawable.ic_correct_location_header)
                this?.infoText?.setText(string.correct_location_activity_info_accurate)
                this?.accurateInfoView?.visibility = View.VISIBLE
                // The child pin is added only in the accuracy variant.
                this?.childPinContainer?.apply {
                    child?.let { child ->
                        val imageView = ChildPinView(context, child)
                        addView(imageView)
                    }
                }
            }

            this?.supportButton?.setDebouncedClickListener {
                sendCorrectLocation()
            }

            this?.okButton?.setDebouncedClickListener {
                // The empty Bundle works only as a signal that OK was pressed; listeners on this
                // key get no data.
                setFragmentResult("after_send_correct_location_result_key", Bundle())
                dismissAllowingStateLoss()
            }
        }
    }
}
