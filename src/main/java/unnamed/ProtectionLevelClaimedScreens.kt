package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import org.nordatra.app.R
import org.nordatra.support.protectionlevel.internal.screens.achievemenclaimed.feature.ProtectionLevelAchievementClaimedParameters
import org.nordatra.support.protectionlevel.internal.screens.achievemenclaimed.featurev2dot1.ProtectionLevelAchievementClaimedV2dot1Parameters
import org.nordatra.support.protectionlevel.internal.screens.achievemenclaimed.full.ProtectionLevelFullClaimedParameters

// The parameters, screens and strings are a guess on thin evidence: the first commit holds only the fragments' calls.
/** A claimed screen's frame: the close icon in the corner over the title, the text and the buttons. */
@Composable
private fun ClaimedLayout(
    title: String,
    text: String,
    onClose: () -> Unit,
    buttons: @Composable ColumnScope.() -> Unit,
) {
    Box(modifier = Modifier.fillMaxSize()) {
        AntiRemovalScreenLayout(
            title = title,
            body = { Text(text = text, style = MaterialTheme.typography.bodyLarge) },
            buttons = buttons,
        )
        IconButton(onClick = onClose, modifier = Modifier.align(Alignment.TopEnd)) {
            Icon(Icons.Filled.Close, contentDescription = stringResource(R.string.toast_close))
        }
    }
}

@Composable
private fun MainButton(text: Int, onClick: () -> Unit) {
    Button(onClick = onClick, modifier = Modifier.fillMaxWidth()) { Text(stringResource(text)) }
}

@Composable
private fun LinkButton(text: Int, onClick: () -> Unit) {
    TextButton(onClick = onClick, modifier = Modifier.fillMaxWidth()) { Text(stringResource(text)) }
}

/**
 * Уровень защиты: достижение получено. The level the child reached; the plans as a subscription offer or not, the
 * functions, and done.
 */
@Composable
fun ProtectionLevelAchievementClaimedScreen(
    args: ProtectionLevelAchievementClaimedParameters,
    onClickButtonClose: () -> Unit,
    onClickButtonFinish: () -> Unit,
    onClickButtonSubscriptionOffer: () -> Unit,
    onClickButtonOpenProtection: () -> Unit,
    onClickButtonNoSubscriptionOffer: () -> Unit,
) {
    ClaimedLayout(
        title = stringResource(R.string.protection_level_claimed_title),
        text = stringResource(R.string.protection_level_claimed_text, args.childName, args.percent),
        onClose = onClickButtonClose,
    ) {
        if (args.hasSubscriptionOffer) {
            MainButton(R.string.protection_level_claimed_subscription, onClickButtonSubscriptionOffer)
        } else {
            MainButton(R.string.protection_level_claimed_plans, onClickButtonNoSubscriptionOffer)
        }
        LinkButton(R.string.protection_level_claimed_functions, onClickButtonOpenProtection)
        LinkButton(R.string.protection_level_claimed_done, onClickButtonFinish)
    }
}

/**
 * Уровень защиты: достижение получено, версия 2.1. The level the child reached; the next step on the child's phone
 * (open it, or not now) or the start of tracking; the functions' settings.
 */
@Composable
fun ProtectionLevelAchievementClaimedV2dot1Screen(
    args: ProtectionLevelAchievementClaimedV2dot1Parameters,
    onClickCloseMe: () -> Unit,
    onClickOpenOtherPhone: () -> Unit,
    onClickCloseOtherPhone: () -> Unit,
    onClickShowSettingsPage: () -> Unit,
    onClickStartTracking: () -> Unit,
) {
    ClaimedLayout(
        title = stringResource(R.string.protection_level_claimed_title),
        text = stringResource(R.string.protection_level_claimed_text, args.childName, args.percent),
        onClose = onClickCloseMe,
    ) {
        if (args.needsOtherPhone) {
            MainButton(R.string.protection_level_claimed_other_phone, onClickOpenOtherPhone)
            LinkButton(R.string.protection_level_claimed_not_now, onClickCloseOtherPhone)
        } else {
            MainButton(R.string.protection_level_claimed_start_tracking, onClickStartTracking)
        }
        LinkButton(R.string.protection_level_claimed_functions, onClickShowSettingsPage)
    }
}

/** Уровень защиты: полная защита. The child's level is full; done or close. */
@Composable
fun ClaimedContent(
    params: ProtectionLevelFullClaimedParameters,
    onDismiss: () -> Unit,
    onFinish: () -> Unit,
) {
    ClaimedLayout(
        title = stringResource(R.string.protection_level_full_title),
        text = stringResource(R.string.protection_level_full_text, params.childName),
        onClose = onDismiss,
    ) {
        MainButton(R.string.protection_level_claimed_done, onFinish)
    }
}
