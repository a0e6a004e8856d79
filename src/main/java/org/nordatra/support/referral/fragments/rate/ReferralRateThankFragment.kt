/*
 * Shows a full-screen, undimmed dialog that confirms a sent rating comment with a toast and then
 * closes. create() puts the referrer, rating and comment into the arguments. The delegated
 * property reads them back, and onViewCreated reports them to the tracker before it shows the
 * toast. The toast's close callback and the back key both dismiss the dialog, and onDismiss then
 * posts an empty result under "ReferralRateFragment".
 */
package org.nordatra.support.referral.fragments.rate

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import kotlin.reflect.KProperty
import kotlinx.parcelize.Parcelize
import org.nordatra.support.referral.R
import org.nordatra.support.referral.databinding.ReferralRateThankFragmentBinding
import org.koin.android.ext.android.inject
import unnamed.ArgumentDelegate
import unnamed.FamilyShareTracker
import unnamed.viewBinding

internal class ReferralRateThankFragment : DialogFragment(R.layout.referral_rate_thank_fragment) {

    // Reads the context passed in the fragment arguments
    private val fragmentContext: ReferralRateThankContext by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val value = thisRef.arguments?.get(ARG_CONTEXT)
        // A value of the wrong type fails here with a named message; a missing value passes this
        // check but then throws at the cast below, because null cannot be cast to the non-null
        // type.
        if (value != null && value !is ReferralRateThankContext) {
            throw ClassCastException("Property for $ARG_CONTEXT has different class type")
        }
        value as ReferralRateThankContext
    }

    private val binding by viewBinding(ReferralRateThankFragmentBinding::bind)

    private val analyticsFacade by inject<FamilyShareTracker>()

    companion object Factory {
        private const val ARG_CONTEXT = "ARG_CONTEXT"

        fun create(fragmentContext: ReferralRateThankContext): ReferralRateThankFragment {
            return ReferralRateThankFragment().apply {
                arguments = bundleOf(ARG_CONTEXT to fragmentContext)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is set in onCreate, before onCreateDialog builds the dialog, so the full-screen
        // style applies to it.
        setStyle(STYLE_NO_TITLE, org.nordatra.styles.parent.R.style.FullScreenDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setOnKeyListener { _, keyCode, event ->
                when {
                    // Acting on key release and returning true consumes the back key, so the
                    // dialog's default back handling does not also run; other keys return false
                    // and pass through.
                    keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP -> {
                        dismiss()
                        true
                    }

                    else -> false
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs on each dismissal, whether it comes from the toast callback or the back key,
        // so the listener on this key gets the same empty Bundle either way.
        setFragmentResult(
            "ReferralRateFragment",
            bundleOf()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This clears the dim so the screen underneath stays visible around the toast.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        // The event is sent on each view creation, so a recreated view reports the same comment
        // again.
        analyticsFacade.trackRateCommentSuccessAfterUse(
            fragmentContext.referrer,
            fragmentContext.rating,
            fragmentContext.comment
        )

        // If binding is null, no toast is shown and nothing here calls dismiss; the dialog then
        // stays open until the back key is pressed.
        binding?.alertToastView?.show(
            getString(R.string.referral_rate_thank_alert),
            onClosed = { dismiss() }
        )
    }

    /**
     * It is Parcelable so it can sit in the argument Bundle and be restored when the fragment is
     * recreated.
     */
    @Parcelize
    class ReferralRateThankContext(
        val referrer: String,
        val rating: Int,
        val comment: String
    ) : Parcelable
}
