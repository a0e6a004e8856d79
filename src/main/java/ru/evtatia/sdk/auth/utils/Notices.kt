package ru.evtatia.sdk.auth.utils

import kotlinx.coroutines.channels.SendChannel
import ru.evtatia.sdk.guiCompose.views.notice.a

/** Shows [message] as an error notice on the screen that reads this channel. */
suspend fun SendChannel<a>.noticeError(message: String) {
    send(a.b(message))
}
