/*
 * Shows a scrollable details screen for one child and hands every user action to a presenter
 * created through Koin with that child's id. Back presses, the back button, the help button and
 * scrolling until the help button shows all go to the presenter. The presenter calls back into the
 * view methods here to choose iOS or Android text and illustrations, set the app name, open the
 * FAQ or show an error. The header image blurs only between onStart and onStop.
 */
package org.nordatra.app.newarch.screen.setchild.waitpermissions.details

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentWaitPermissionsFullDescriptionBinding
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.strings.R as StringsR
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.nordatra.support.api.SupportStarter
import unnamed.viewBinding

class WaitPermissionsDetailsFragment : BaseMvpFragment<WaitPermissionsDetailsContract.View, WaitPermissionsDetailsPresenter>(),
    WaitPermissionsDetailsContract.View,
    KoinComponent {

    /**
     * Read lazily from the "child_id" argument, so the fragment must be built through newInstance.
     * A non-String value throws ClassCastException, and a missing key also fails at the final
     * cast.
     */
    private val childId: String by ReadOnlyProperty<Fragment, String> { thisRef, _ ->
        val key = "child_id"
        val value = thisRef.arguments?.get(key)
        if (value != null && value !is String) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as String
    }

    /**
     * Nullable, so every use below goes through safe calls and does nothing when it is null.
     */
    private val binding: FragmentWaitPermissionsFullDescriptionBinding? by viewBinding(FragmentWaitPermissionsFullDescriptionBinding::bind)

    private val router by inject<SupportStarter>()

    companion object {
        fun newInstance(childId: String): Fragment = WaitPermissionsDetailsFragment().apply {
            arguments = Bundle().apply { putString("child_id", childId) }
        }
    }

    /**
     * Resolving the presenter reads childId, so arguments must already be set when the presenter
     * is first used.
     */
    override val presenter by viewModel<WaitPermissionsDetailsPresenter>(
        parameters = { parametersOf(childId) }
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_wait_permissions_full_description, container, false)

    override fun onStart() {
        super.onStart()
        // Paired with stopBlurring in onStop, so blurring runs only while the fragment is started.
        binding?.waitPermissionsFullDescListHeaderImage?.startBlurring()
    }

    override fun onStop() {
        super.onStop()
        binding?.waitPermissionsFullDescListHeaderImage?.stopBlurring()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // BackPressedCallback
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                // Back presses go to the presenter instead of popping the fragment. The callback
                // is bound to viewLifecycleOwner, so it is removed when the view is destroyed.
                override fun handleOnBackPressed() {
                    presenter.onCloseClicked()
                }
            })

        // This runs on every scroll change, so onScrolledToLastCard can fire many times while the
        // help button stays in view.
        binding?.waitPermissionsFullDescScrollView?.setOnScrollChangeListener { v: NestedScrollView, _, _, _, _ ->
            val actionView = binding?.waitPermissionsFullDescHelpBtn
            if (actionView != null && isChildViewVisible(v, actionView))
                presenter.onScrolledToLastCard()
        }

        binding?.waitPermissionsFullDescHelpBtn?.setOnClickListener { presenter.onHelpClicked() }

        binding?.waitPermissionsFullDescListHeaderImage?.setUnderneathView(binding?.waitPermissionsFullDescList)

        binding?.backButton?.setOnApplyWindowInsetsListener { v, insets ->
            (v.layoutParams as ViewGroup.MarginLayoutParams).topMargin += insets.systemWindowInsetTop
            // The listener removes itself after the first insets. The top margin therefore grows
            // only once; a 24 px inset adds 24 px one time instead of on every re-dispatch.
            binding?.backButton?.setOnApplyWindowInsetsListener(null)
            insets
        }
        binding?.backButton?.setOnClickListener {
            presenter.onCloseClicked()
        }
    }

    /**
     * Returns true when any part of childView is visible on screen, as reported by
     * getLocalVisibleRect. A null scroll view gives false.
     */
    private fun isChildViewVisible(scrollView: NestedScrollView?, childView: View): Boolean {
        if (scrollView == null) return false
        val hitRect = Rect()
        scrollView.getHitRect(hitRect)
        return childView.getLocalVisibleRect(hitRect)
    }

    /**
     * The presenter picks this method or adaptToAndroid, and each sets the matching subtitle and
     * red-button illustration.
     */
    override fun adaptToIos() {
        binding?.waitPermissionsFullDescText?.setText(StringsR.string.wait_permissions_full_desc_subtitle_ios_child)
        binding?.setupChildInstructions?.setIosRedButtonIllustration()
    }

    override fun adaptToAndroid() {
        binding?.waitPermissionsFullDescText?.setText(StringsR.string.wait_permissions_full_desc_subtitle_android_child)
        binding?.setupChildInstructions?.setAndroidRedButtonIllustration()
    }

    /**
     * The FAQ opens for this fragment's child, using the screen name supplied by the presenter.
     */
    override fun openSupportScreen(screenName: String) {
        router.openFaq(
            requireActivity(),
            childId,
            screenName
        )
    }

    override fun showError() {
        // requireContext throws if the fragment is detached when the presenter reports an error.
        Toast.makeText(requireContext(), getString(StringsR.string.app_error_common), Toast.LENGTH_SHORT)
            .show()
    }

    override fun setChildAppName(name: String) {
        binding?.setupChildInstructions?.setChildAppName(name)
    }
}
