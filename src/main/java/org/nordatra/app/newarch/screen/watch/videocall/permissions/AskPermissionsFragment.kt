/*
 * Shows a full-screen bottom sheet that asks for the permissions a watch video call needs, and
 * passes the outcome to a presenter. Pressing the button hands control to the presenter, which can
 * call back through the view methods to start the system request, close the sheet or go on to the
 * outgoing call. Results come in through onPermissionsResult and go back to the presenter
 * unchanged. The binding lives from onCreateContentView until onDestroyView.
 */
package org.nordatra.app.newarch.screen.watch.videocall.permissions

import android.os.Bundle
import android.view.View
import org.nordatra.app.newarch.permissions.PermissionsDialog
import org.nordatra.base.mvp.BaseMvpFullBottomSheetFragment
import org.nordatra.styles.parent.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.nordatra.app.databinding.FragmentAskWatchVideoPermissionsBinding
import org.nordatra.app.newarch.permissions.PermissionStatus
import org.nordatra.base.navigation.BackwardCompatibilityUtils

class AskPermissionsFragment : BaseMvpFullBottomSheetFragment<AskPermissionContract.View, AskPermissionPresenter>(
    R.id.darkBg,
    R.layout.layout_bottomsheet_dialog_container_parent,
    R.id.behaviorView
), AskPermissionContract.View, PermissionsDialog.PermissionResultListener {

    companion object {
        fun create(): AskPermissionsFragment = AskPermissionsFragment()
    }

    override val presenter: AskPermissionPresenter by viewModel()
    private var binding: FragmentAskWatchVideoPermissionsBinding? = null

    override fun getLayoutId(): Int = org.nordatra.app.R.layout.fragment_ask_watch_video_permissions

    /**
     * This fragment is passed as the host, so the results come back through onPermissionsResult.
     */
    override fun requestPermissions(permissions: List<String>) {
        PermissionsDialog.request(this, permissions)
    }

    override fun close() {
        dismiss()
    }

    override fun openOutgoingCall() {
        dismiss()
        BackwardCompatibilityUtils.showScreen(requireActivity(), 86)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * This relies on onCreateContentView having already set the binding; if it is null, the button
     * gets no listener and tapping it does nothing.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.askPermissionButton?.setOnClickListener { onContinueClicked() }
    }

    override fun onCreateContentView(view: View) {
        binding = FragmentAskWatchVideoPermissionsBinding.bind(view)
    }

    override fun onPermissionsResult(status: Map<String, PermissionStatus>) {
        presenter.onPermissionResult(status)
    }

    private fun onContinueClicked() {
        presenter.askPermissions()
    }
}
