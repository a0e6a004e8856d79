/*
 * Shows the wait-for-permissions screen for one child, with help and back buttons. newInstance
 * puts the child id into the arguments, the delegate reads it, and Koin hands it to the presenter.
 * Each user action goes to the presenter, which can call showError back. Views are reached through
 * a nullable binding. The blurred bottom background starts and stops with the fragment's start and
 * stop.
 */
package org.nordatra.app.newarch.screen.setchild.waitpermissions.wait

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentWaitPermissionsDescriptionBinding
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.config.ConfigProvider
import org.nordatra.strings.R as StringsR
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import unnamed.ArgumentDelegate
import unnamed.viewBinding

class WaitPermissionsFragment : BaseMvpFragment<WaitPermissionsContract.View, WaitPermissionsPresenter>(),
    WaitPermissionsContract.View, KoinComponent {
    override val presenter by viewModel<WaitPermissionsPresenter> {
        parametersOf(childId)
    }

    // Reads the child id passed to newInstance from the fragment arguments
    private val childId: String by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val value = thisRef.arguments?.get(ARG_CHILD_ID)
        // An argument of another type is rejected here, and a missing one fails at the non-null
        // cast below.
        if (value != null && value !is String) {
            throw ClassCastException("Property for $ARG_CHILD_ID has different class type")
        }
        value as String
    }
    /**
     * This is nullable, so every use below goes through safe calls, and a null binding simply
     * skips that step.
     */
    private val binding: FragmentWaitPermissionsDescriptionBinding? by viewBinding(
        FragmentWaitPermissionsDescriptionBinding::bind
    )

    private val configProvider by inject<ConfigProvider>()

    override fun showError() {
        // The fragment must be attached when this is called, because requireContext throws
        // otherwise.
        Toast.makeText(requireContext(), getString(StringsR.string.app_error_common), Toast.LENGTH_SHORT).show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_wait_permissions_description, container, false)

    override fun onStart() {
        super.onStart()
        // This pairs with stopBlurring in onStop. onViewCreated runs before onStart, so the
        // underneath view is already set when blurring begins.
        binding?.bottomBg?.startBlurring()
    }

    override fun onStop() {
        super.onStop()
        binding?.bottomBg?.stopBlurring()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback is enabled from the start, so back always opens the children list instead
        // of the default back handling. Because it is bound to viewLifecycleOwner, it is removed
        // when the view is destroyed.
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                presenter.openChildrenList()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
        binding?.waitPermissionsDescHelpBtn?.setOnClickListener(this::onRetryClick)
        // The name shown is the child app's, from the config, not the child's.
        val childName = configProvider.config.childAppName
        binding?.waitPermissionsDescText?.text = getString(StringsR.string.wait_permissions_desc_subtitle_new, childName)
        binding?.bottomBg?.setUnderneathView(binding?.waitPermissionsDescPingo)
        binding?.backButton?.setOnApplyWindowInsetsListener(::onApplyWindowInsets)
        binding?.backButton?.setOnClickListener(::onCancelClick)
    }


    private fun onCancelClick(view: View) {
        presenter.openChildrenList()
    }

    private fun onRetryClick(view: View) {
        presenter.onHelpClicked()
    }

    // Shifts the view below the status bar once, then stops listening for insets
    private fun onApplyWindowInsets(v: View, windowInsets: WindowInsets): WindowInsets {
        val params: ViewGroup.MarginLayoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
        // The inset is added to the existing margin, for example a 16 px margin plus a 24 px
        // status bar gives 40. Without removing the listener on the next line, each later dispatch
        // would add the inset again, giving 64 and so on.
        params.topMargin += windowInsets.systemWindowInsetTop
        binding?.backButton?.setOnApplyWindowInsetsListener(null)
        return windowInsets
    }

    companion object {
        private const val ARG_CHILD_ID = "child_id"

        fun newInstance(childId: String): Fragment = WaitPermissionsFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_CHILD_ID, childId)
            }
        }
    }
}
