package org.nordatra.appusage.parent.impl.databinding

import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import org.nordatra.appusage.parent.impl.R
import org.nordatra.commonds.TextCombo
import org.nordatra.tenetds.classic.GraphicBlock
import org.nordatra.uikit.components.ProtectionLevelSuccessMessageBox

/**
 * Binding of fragment_apps_usages_root: the toolbar, the usage list with its loader, the error
 * block (picture, texts, retry) and the protection level's message.
 */
class FragmentAppsUsagesRootBinding private constructor(
    private val rootView: View,
    val toolbar: MaterialToolbar,
    val appsRecycler: RecyclerView,
    val progressBar: ProgressBar,
    val errorLayout: View,
    val serviceErrorStubImage: GraphicBlock,
    val serviceErrorStubText: TextCombo,
    val serviceErrorStubButton: MaterialButton,
    val appsUsagesProtectionLevelMessageBox: ProtectionLevelSuccessMessageBox,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): FragmentAppsUsagesRootBinding = FragmentAppsUsagesRootBinding(
            rootView,
            rootView.findViewById(R.id.toolbar),
            rootView.findViewById(R.id.appsRecycler),
            rootView.findViewById(R.id.progressBar),
            rootView.findViewById(R.id.errorLayout),
            rootView.findViewById(R.id.serviceErrorStubImage),
            rootView.findViewById(R.id.serviceErrorStubText),
            rootView.findViewById(R.id.serviceErrorStubButton),
            rootView.findViewById(R.id.appsUsagesProtectionLevelMessageBox),
        )
    }
}
