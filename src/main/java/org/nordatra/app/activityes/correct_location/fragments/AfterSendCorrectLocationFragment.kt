/*
 * Shows the screen that follows sending a location correction, in one of two variants picked by a
 * flag. newInstance packs the flag and a child into the arguments. The delegated properties read
 * them back by the same keys. onCreateView creates the binding, and onViewCreated then sets the
 * icon, text and extras for the chosen variant and wires the support and close buttons.
 */
package org.nordatra.app.activityes.correct_location.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentAfterSendCorrectLocationBinding
import org.nordatra.base.utils.ext.BundleExtractorDelegate
import org.nordatra.family.parent.Child
import org.nordatra.support.api.SupportScreenName
import org.nordatra.support.api.SupportStarter
import org.nordatra.uikit.extensions.addedMarginTopStatusBar
import org.nordatra.uikit.extensions.setThrottleOnClickListener
import org.koin.android.ext.android.inject
import kotlin.reflect.KProperty
import unnamed.ChildPinView

class AfterSendCorrectLocationFragment : Fragment() {

    companion object {

        /**
         * The keys put here must match the keys the delegates read; renaming one side breaks
         * extraction.
         */
        fun newInstance(isGPSErrorMessageShow: Boolean, child: Child): AfterSendCorrectLocationFragment {
            val fragment = AfterSendCorrectLocationFragment()
            val bundle = Bundle()
            bundle.putBoolean("isShowGPSMessageErrorNeeded", isGPSErrorMessageShow)
            bundle.putSerializable("child", child)
            fragment.arguments = bundle
            return fragment
        }

    }

    /**
     * Set in onCreateView, so the safe calls in onViewCreated find it filled.
     */
    private var binding: FragmentAfterSendCorrectLocationBinding? = null

    // Reads the flag from the fragment arguments; a missing value fails on access
    private val isShowGPSMessageErrorNeeded: Boolean by BundleExtractorDelegate { thisRef: Fragment, _: KProperty<*> ->
        val key = "isShowGPSMessageErrorNeeded"
        val result = thisRef.arguments?.get(key)
        // A value of another type, such as a String under this key, throws here with the key
        // named, rather than failing at the cast below.
        if (result != null && result !is Boolean) {
            throw ClassCastException("Property for $key has different class type")
        }
        result as Boolean
    }

    // Reads the child from the fragment arguments; may be absent
    private val child: Child? by BundleExtractorDelegate { thisRef: Fragment, _: KProperty<*> ->
        val key = "child"
        val result = thisRef.arguments?.get(key)
        // Null passes the check, so child stays null and no pin is added.
        if (result != null && result !is Child) {
            throw ClassCastException("Property for $key has different class type")
        }
        result as Child?
    }

    private val supportStarter: SupportStarter by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_after_send_correct_location, container, false)
        // Binding the inflated view keeps the returned view and the binding's root the same
        // object.
        binding = FragmentAfterSendCorrectLocationBinding.bind(view).also {
            it.statusBarPadding.addedMarginTopStatusBar()
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // In the GPS variant, redCircle and iconsContainer are left as the layout defines them.
        if (isShowGPSMessageErrorNeeded) {
            binding?.mainIcon?.setBackgroundResource(R.drawable.ic_correct_location_header_gps)
            binding?.infoTextView?.setText(R.string.correct_location_activity_info_gps)
        } else {
            binding?.mainIcon?.setBackgroundResource(R.drawable.ic_correct_location_header)
            binding?.infoTextView?.setText(R.string.correct_location_activity_info_accurate)

            binding?.redCircle?.visibility = View.VISIBLE

            // Если фрагмент в режиме точной геолокации, то добавляем отображение иконок на круг
            binding?.iconsContainer?.apply {
                val context = this.context
                // At most one pin is added, and only when a child was passed.
                child?.let { this.addView(ChildPinView(context, it)) }
            }
        }

        binding?.supportButton?.setThrottleOnClickListener {
            showGeoFaqTopic()
        }

        binding?.closeButton?.setThrottleOnClickListener {
            // If the fragment is detached, activity is null and the tap does nothing.
            activity?.finish()
        }
    }

    private fun showGeoFaqTopic() {
        // requireActivity throws when the fragment is not attached, and a missing child sends a
        // null id.
        supportStarter.openFaq(requireActivity(), child?.childId, SupportScreenName.PROBLEM_WITH_GEO)
    }
}
