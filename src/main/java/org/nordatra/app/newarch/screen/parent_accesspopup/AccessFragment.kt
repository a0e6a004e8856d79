/*
 * Shows an access popup as a full-screen bottom sheet: show builds the fragment with an Access in
 * its arguments and adds it over the activity content. The Access is read lazily and handed to a
 * Koin-built AccessPresenter. The view methods setup, setTalkWithChildOnClick and hideCloseButton
 * fill the title and description and wire the ok button. The cancel button, and the ok button once
 * hideCloseButton has run, dismiss the popup.
 */
package org.nordatra.app.newarch.screen.parent_accesspopup

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import kotlin.reflect.KProperty

import org.nordatra.app.R
import org.nordatra.base.mvp.BaseMvpFullBottomSheetFragment
import org.nordatra.base.utils.ext.BundleExtractorDelegate

class AccessFragment : BaseMvpFullBottomSheetFragment<AccessContract.View, AccessContract.Presenter>(), AccessContract.View {

    // Reads the Access argument; it must be present and of type Access
    private val access: Access by BundleExtractorDelegate { thisRef: Fragment, _: KProperty<*> ->
        val value = thisRef.arguments?.get(EXTRA_ACCESS)
        // A value of another type fails here with a message naming the key, rather than a bare
        // cast error below.
        if (value != null && value !is Access) {
            throw ClassCastException("Property for $EXTRA_ACCESS has different class type")
        }
        value as Access
    }

    /**
     * Lazy: the Access argument is read and passed to the presenter only on first use of
     * presenter, so arguments must be set before then, as newInstance does.
     */
    private val presenterLazy = viewModel<AccessPresenter> { parametersOf(access) }
    override val presenter: AccessContract.Presenter get() = presenterLazy.value

    override fun getLayoutId(): Int = R.layout.fragment_access

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.cancelButton).setOnClickListener {
            dismiss()
        }
    }

    override fun setup(item: Access) {
        requireView().findViewById<TextView>(R.id.titleTextView).text = item.title
        requireView().findViewById<TextView>(R.id.descriptionTextView).text = item.description
    }

    override fun setTalkWithChildOnClick() {
        requireView().findViewById<TextView>(R.id.okButton).setOnClickListener {
            presenter.talkWithChild()
        }
    }

    override fun hideCloseButton() {
        requireView().findViewById<TextView>(R.id.cancelButton).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.okButton).setText(R.string.dialog_close)

        // This replaces any ok listener set by setTalkWithChildOnClick, so whichever of the two
        // runs last decides what ok does.
        requireView().findViewById<TextView>(R.id.okButton).setOnClickListener {
            dismiss()
        }
    }

    companion object {
        private const val TAG = "POPUP_ACCESS"

        private const val EXTRA_ACCESS = "extra_access"

        fun show(activity: FragmentActivity, access: Access) {

            val fragmentManager = activity.supportFragmentManager

            val fragment = newInstance(access)

            // The fragment is attached over android.R.id.content and put on the back stack under
            // TAG, so a back press removes it.
            fragmentManager
                        .beginTransaction()
                        .add(android.R.id.content, fragment, TAG)
                        .addToBackStack(TAG)
                        .commit()
        }

        private fun newInstance(access: Access) = AccessFragment().apply {
            arguments = Bundle().apply { putSerializable(EXTRA_ACCESS, access) }
        }
    }
}
