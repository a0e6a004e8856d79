package org.nordatra.messages.impl.presentation

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import java.text.DateFormat
import java.util.Date
import kotlin.properties.ReadOnlyProperty
import org.nordatra.messages.impl.R
import org.nordatra.tenetds.R as TenetR
import unnamed.HeaderView
import unnamed.MessageBox
import unnamed.MessageBoxStyle
import unnamed.ProgressOverlay
import unnamed.TenetTheme

/** A String argument of the fragment under [key], [defaultValue] when it has none. */
internal fun argument(key: String, defaultValue: String): ReadOnlyProperty<Fragment, String> =
    ReadOnlyProperty(StringArgumentDelegate(key, defaultValue))

// The three paddings are a guess.
internal fun Modifier.systemInsetsPadding(): Modifier = systemBarsPadding()

internal fun Modifier.screenInsetsPadding(): Modifier = displayCutoutPadding()

internal fun Modifier.screenContentPadding(): Modifier = imePadding()

/** What the title's navigation button does. */
internal class MessagesNavigation(val onClick: () -> Unit)

internal fun backNavigation(onClick: () -> Unit) = MessagesNavigation(onClick)

@Composable
internal fun MessagesTitle(modifier: Modifier, title: String, navigation: MessagesNavigation, @ColorRes backgroundColor: Int) =
    HeaderView(title = title, modifier = modifier.background(colorResource(backgroundColor)), backClick = navigation.onClick)

@Composable
internal fun LoadingOverlay(isVisible: Boolean) = ProgressOverlay(visible = isVisible, blockTouches = true)

/** The styles of the screen's notice. */
internal object MessagesTextStyle {
    @Suppress("FunctionName")
    fun Alert(): MessageBoxStyle = MessageBoxStyle.Alert()
}

/** A notice over the screen; a tap on its close button calls [onClick]. */
@Composable
internal fun MessagesText(text: String, style: MessageBoxStyle, @DrawableRes icon: Int, onClick: () -> Unit) =
    MessageBox(title = text, style = style, icon = icon, closable = true, onClose = onClick)

@Composable
internal fun ChatItem(item: MessagesItem.Chat, onClick: () -> Unit) = Card(
    title = stringResource(R.string.messages_parent_chat_title, item.childName),
    text = stringResource(if (item.hasUnread) R.string.messages_parent_chat_unread else R.string.messages_parent_chat_text),
    onClick = onClick,
)

@Composable
internal fun SubscriptionItem(item: MessagesItem.Subscription, onClick: () -> Unit) = Card(
    title = stringResource(R.string.messages_parent_subscription_title),
    text = stringResource(if (item.isActive) R.string.messages_parent_subscription_active else R.string.messages_parent_subscription_inactive),
    onClick = onClick,
)

@Composable
internal fun PromoItem(item: MessagesItem.Promo, onClick: () -> Unit) = Card(
    title = item.title,
    text = if (item.isEnded) stringResource(R.string.messages_parent_offer_ended_text) else item.text,
    onClick = onClick,
)

@Composable
internal fun MessageRow(item: MessagesItem.Message, onClick: () -> Unit) = Card(
    title = item.title,
    text = item.text,
    note = DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(item.sentAt * 1000)),
    isNew = !item.isRead,
    onClick = onClick,
)

@Composable
private fun Card(title: String, text: String, onClick: () -> Unit, note: String? = null, isNew: Boolean = false) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 12.dp)
            .background(colorResource(if (isNew) TenetR.color.deep_100 else TenetR.color.unique_bg_main), RoundedCornerShape(16.dp))
            .clickable(onClick = onClick)
            .padding(16.dp)
    ) {
        Text(text = title, style = TenetTheme.typography.title.copy(color = colorResource(TenetR.color.deep_999)))
        Text(
            text = text,
            modifier = Modifier.padding(top = 4.dp),
            style = TenetTheme.typography.paragraphS.copy(color = colorResource(TenetR.color.deep_600)),
        )
        note?.let {
            Text(text = it, modifier = Modifier.padding(top = 4.dp), style = TenetTheme.typography.paragraphS.copy(color = colorResource(TenetR.color.deep_600)))
        }
    }
}
