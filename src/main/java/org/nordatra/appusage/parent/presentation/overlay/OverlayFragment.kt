/*
 * Bottom sheet dialog for one child. The id read from the arguments feeds both the
 * OverlayViewModel parameters and the title, which shows the child's name, while the check-in-app
 * button shows the app name. Clicks and dismissal go to the view model together with the host
 * activity, and load runs each time the view is created. When the view model emits a dismiss event
 * the sheet closes, and that close in turn reaches onDismissed through onDismiss.
 */
package org.nordatra.appusage.parent.presentation.overlay

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlin.reflect.KProperty
import org.nordatra.appusage.parent.impl.R
import org.nordatra.tenetds.R.color
import org.nordatra.tenetds.R.style
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.nordatra.family.parent.ChildrenInteractor
import unnamed.AppConfig
import unnamed.ArgumentDelegate
import unnamed.FragmentAppUsageOverlayBinding
import unnamed.OverlayViewModel
import unnamed.collectWhenStarted
import unnamed.setDebouncedClickListener
import unnamed.viewBinding
import unnamed.withColor

class OverlayFragment : BottomSheetDialogFragment(R.layout.fragment_app_usage_overlay) {

    private val binding: FragmentAppUsageOverlayBinding? by viewBinding(FragmentAppUsageOverlayBinding::bind)

    // Идентификатор ребёнка из аргументов фрагмента
    private val childId: String by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val key = "childId"
        // This is the same argument check as on the onboarding page: a non-String value throws
        // ClassCastException, and a missing one fails at the cast.
        val value = thisRef.arguments?.get(key)
        if (value != null && value !is String) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as String
    }
    private val viewModel: OverlayViewModel by viewModel { parametersOf(childId) }

    private val coreService: ChildrenInteractor by inject()
    private val accessService: AppConfig by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, style.ThemeOverlay_Tenet_BottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        return dialog.withColor(color.deep_010)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs for every way the sheet closes, including the dismiss call made in response to
        // view-model events.
        viewModel.onDismissed(activity = requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.load()

        binding?.apply {
            buttonCheckInApp.setDebouncedClickListener {
                viewModel.onCheckInAppClicked(activity = requireActivity())
            }
            buttonClose.setDebouncedClickListener {
                viewModel.onCloseClicked(activity = requireActivity())
            }
            buttonCheckInApp.text = getString(
                R.string.statistics_overlay_check_in_app_text,
                accessService.getAppName(),
            ).stripGuillemets()
            // If no child matches childId, the name becomes empty, so the title is formatted with
            // a blank name.
            title.setTitle(
                getString(
                    R.string.statistics_overlay_title,
                    coreService.getChildById(childId)?.name ?: "",
                ),
            )
        }

        // Each emitted event closes the sheet, and collection is bound to viewLifecycleOwner.
        viewModel.dismissEvents().collectWhenStarted(viewLifecycleOwner) {
            dismiss()
        }
    }

    /**
     * Removes «» quotes from the text, unless it contains "Семейный радар"
     */
    private fun String.stripGuillemets(): String = if (contains("Семейный радар")) {
        this
    } else {
        // For example, «Name» becomes Name, while text containing the phrase checked above is
        // returned with its quotes intact.
        replace("«", "").replace("»", "")
    }

    companion object Factory {

        /**
         * Stores the id under the key childId, which is the key the childId delegate reads.
         */
        fun newInstance(childId: String): BottomSheetDialogFragment = OverlayFragment().apply {
            arguments = bundleOf("childId" to childId)
        }
    }
}
