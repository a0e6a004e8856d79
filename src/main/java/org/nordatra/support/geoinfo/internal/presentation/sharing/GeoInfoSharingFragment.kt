/*
 * Shows a popup bottom sheet that renders GeoInfoSharingViewModel state and forwards close, action
 * and dismissal to it. Button listeners are wired in onViewCreated, and state is collected against
 * the view lifecycle. The nullable binding means updates are skipped when no view is bound.
 */
package org.nordatra.support.geoinfo.internal.presentation.sharing

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.view.isInvisible
import unnamed.collectWhenStarted
import unnamed.viewBinding
import org.nordatra.support.geoinfo.R
import org.nordatra.support.geoinfo.databinding.GeoInfoSharingFragmentBinding
import org.nordatra.tenetds.classic.PopupDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class GeoInfoSharingFragment : PopupDialog(
    contentLayoutId = R.layout.geo_info_sharing_fragment
) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Style is set in onCreate so it is in place before the dialog is built.
        setStyle(STYLE_NORMAL, org.nordatra.styles.parent.R.style.BottomSheetDialog_NavBar_Transparent)
    }

    private val binding by viewBinding(GeoInfoSharingFragmentBinding::bind)

    private val viewModel: GeoInfoSharingViewModel by viewModel()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs for every dismissal, not only the close button.
        viewModel.onDismissed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.geoInfoSharingClose?.setOnClickListener {
            viewModel.onCloseClicked()
        }
        binding?.geoInfoSharingAction?.setOnClickListener {
            viewModel.onActionClicked()
        }

        // Collection is tied to viewLifecycleOwner, so it follows the view rather than the
        // fragment.
        viewModel.state.collectWhenStarted(viewLifecycleOwner) {
            binding?.apply {
                geoInfoSharingTitle.setTitle(it.title)
                geoInfoSharingTitle.setSubtitle(it.subtitle)
                // isInvisible keeps the progress view's space, so the layout does not shift while
                // loading toggles.
                geoInfoSharingProgress.isInvisible = !it.isLoading
                geoInfoSharingAction.text = it.buttonLabel
            }
        }
    }

    companion object {

        /**
         * Takes no arguments. All content comes from the view model's state.
         */
        fun create(): GeoInfoSharingFragment {
            return GeoInfoSharingFragment()
        }
    }
}
