/*
 * Shows a full-screen bottom sheet that offers to open the system settings for the watch video
 * call permissions, or to skip. Unlike the ask sheet, it binds its views itself in onViewCreated,
 * taking the parent of the openSettings view as the root. The open button hands off to the
 * presenter, while skip only dismisses the sheet locally. The contract also lets the presenter
 * call close.
 */
package org.nordatra.app.newarch.screen.watch.videocall.permissions.settings

import android.os.Bundle
import android.view.View
import org.nordatra.base.mvp.BaseMvpFullBottomSheetFragment
import org.nordatra.styles.parent.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.nordatra.app.databinding.FragmentSettingsWatchVideoPermissionsBinding

class SettingsPermissionsFragment : BaseMvpFullBottomSheetFragment<SettingsPermissionContract.View, SettingsPermissionPresenter>(
    R.id.darkBg,
    R.layout.layout_bottomsheet_dialog_container_parent,
    R.id.behaviorView
), SettingsPermissionContract.View {

    companion object {
        fun create(): SettingsPermissionsFragment = SettingsPermissionsFragment()
    }

    override val presenter: SettingsPermissionPresenter by viewModel()
    private var binding: FragmentSettingsWatchVideoPermissionsBinding? = null

    override fun getLayoutId(): Int = org.nordatra.app.R.layout.fragment_settings_watch_video_permissions

    override fun close() {
        dismiss()
    }

    /**
     * The binding is dropped so it holds no views past the view's lifetime; a recreated view is
     * bound again in onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both listeners depend on bindViews having run. With a null binding they are silently not
        // attached.
        // The screen's own layout sits in the sheet of the container layout.
        bindViews(view.findViewById<View>(org.nordatra.app.R.id.openSettings).parent as View)
        binding?.openSettings?.setOnClickListener { onContinueClicked() }
        binding?.skipButton?.setOnClickListener { onCloseClicked() }
    }

    private fun bindViews(view: View) {
        binding = FragmentSettingsWatchVideoPermissionsBinding.bind(view)
    }

    private fun onContinueClicked() {
        presenter.openSettings()
    }

    /**
     * Skip never reaches the presenter.
     */
    private fun onCloseClicked() {
        close()
    }
}
