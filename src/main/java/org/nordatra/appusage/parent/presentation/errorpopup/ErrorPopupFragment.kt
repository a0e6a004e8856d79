/*
 * Shows a full-screen error popup whose tone, title and text come from fragment arguments written
 * by newInstance. createContentView inflates the content, fills the header, picks the illustration
 * by tone and keeps the binding. onViewCreated then wires the first button to publish a fragment
 * result to whichever listener waits on that request key.
 */
package org.nordatra.appusage.parent.presentation.errorpopup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import org.nordatra.base.mvvm.BlankFullScreenPopupFragment
import org.nordatra.styles.parent.R
import unnamed.BackgroundType
import unnamed.DialogTone
import unnamed.ErrorPopupBinding
import unnamed.IllustrationType

class ErrorPopupFragment : BlankFullScreenPopupFragment(
    R.layout.layout_bottomsheet_dialog_container_parent,
    R.id.pinView,
    R.id.darkBg,
    R.id.behaviorView
) {
    /**
     * newInstance stores the enum name, so valueOf rebuilds it. "RED" is used only when the key is
     * absent, and a name outside DialogTone makes valueOf throw IllegalArgumentException.
     */
    private val type by lazy { DialogTone.valueOf(requireArguments().getString(ARG_TYPE, "RED")!!) }
    private val title by lazy { requireArguments().getString(ARG_TITLE, "") }
    private val text by lazy { requireArguments().getString(ARG_TEXT, "") }

    private var binding: ErrorPopupBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding is assigned only in createContentView; while it is null, these safe calls do
        // nothing.
        binding?.buttonsBlock?.setFirstBtnEnabled(true)
        binding?.buttonsBlock?.setFirstBtnOnClickListener {
            setFragmentResult("statistics_error", bundleOf("result" to 0))
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup): View =
        ErrorPopupBinding.inflate(inflater, container, false).also {
            it.header.setTitle(title)
            it.header.setSubtitle(text)
            it.graphicBlock.apply {
                // Only YELLOW gets the warning look; RED and every other tone fall through to the
                // blocker style.
                if (type == DialogTone.YELLOW) {
                    setBackgroundType(BackgroundType.WARNING)
                    setIllustrationType(IllustrationType.CR_CONFUSION)
                } else {
                    setBackgroundType(BackgroundType.BLOCKER)
                    setIllustrationType(IllustrationType.CR_SEEN_SOME_SHIT_ERROR)
                }
            }
            binding = it
        }.root

    companion object {

        private const val ARG_TYPE = "type"
        private const val ARG_TITLE = "title"
        private const val ARG_TEXT = "text"

        fun newInstance(type: DialogTone, title: String, text: String): ErrorPopupFragment {
            return ErrorPopupFragment().apply {
                arguments = bundleOf(ARG_TYPE to type.name, ARG_TEXT to text, ARG_TITLE to title)
            }
        }

    }

}
