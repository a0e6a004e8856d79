package org.nordatra.support.coppa.presentation.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.nordatra.support.coppa.R
import unnamed.AppButton
import unnamed.AppTheme
import unnamed.ButtonType
import unnamed.CoppaHelpEvent
import unnamed.CoppaHelpViewModel
import unnamed.CoppaHelpViewState
import unnamed.SheetResult

/** The COPPA help sheet over the code screen: the support chat, or close. */
class CoppaHelpFragment : BottomSheetDialogFragment() {

    private val viewModel: CoppaHelpViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    val state by viewModel.viewState.collectAsState()
                    CoppaHelpView(state, viewModel.obtainEvent)
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.action.collect { if (it == SheetResult.Dismiss) dismissAllowingStateLoss() }
        }
    }
}

@Composable
private fun CoppaHelpView(state: CoppaHelpViewState, eventHandler: (CoppaHelpEvent) -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(stringResource(R.string.coppa_help_title), textAlign = TextAlign.Center, style = MaterialTheme.typography.titleLarge)
        Text(
            stringResource(R.string.coppa_help_text),
            modifier = Modifier.padding(vertical = 16.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
        AppButton(
            text = stringResource(R.string.coppa_help_chat),
            enabled = !state.isLoading,
            onClick = { eventHandler(CoppaHelpEvent.SupportChat) }
        )
        AppButton(
            text = stringResource(R.string.coppa_help_close),
            modifier = Modifier.padding(top = 8.dp),
            type = ButtonType.SECONDARY,
            onClick = { eventHandler(CoppaHelpEvent.CloseClick) }
        )
    }
}
