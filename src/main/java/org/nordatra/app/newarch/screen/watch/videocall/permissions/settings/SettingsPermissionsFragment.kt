package org.nordatra.app.newarch.screen.watch.videocall.permissions.settings

import android.os.Bundle
import android.view.View
import org.nordatra.base.mvp.BaseMvpFullBottomSheetFragment
import org.nordatra.styles.parent.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ClosableScreen
import unnamed.SettingsPermissionsBinding
import unnamed.SettingsPresenter

class SettingsPermissionsFragment : BaseMvpFullBottomSheetFragment<ClosableScreen, Any>(
    R.id.darkBg,
    R.layout.layout_bottomsheet_dialog_container_parent,
    R.id.behaviorView
), ClosableScreen {

    companion object {
        fun create(): SettingsPermissionsFragment = SettingsPermissionsFragment()
    }

    private val viewModel: SettingsPresenter by viewModel()
    private var binding: SettingsPermissionsBinding? = null

    override fun getPresenter(): SettingsPresenter = viewModel
    override fun getLayoutId(): Int = org.nordatra.app.R.layout.fragment_settings_watch_video_permissions

    override fun close() {
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Release the views with the view. bindViews creates a new binding for the next view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both listeners depend on bindViews having run. With a null binding they are silently not
        // attached.
        binding?.continueButton?.setOnClickListener { onContinueClicked() }
        binding?.closeButton?.setOnClickListener { onCloseClicked() }
    }

    override fun bindViews(view: View) {
        binding = SettingsPermissionsBinding.bind(view)
    }

    private fun onContinueClicked() {
        getPresenter().onContinueClicked()
    }

    private fun onCloseClicked() {
        // Closing does not go through the presenter. Only continue reaches it.
        close()
    }
}
