package ru.evtatia.sdk.auth.utils

import kotlinx.coroutines.channels.SendChannel
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.api.model.ErrorConfirmationNotAvailableYet
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.model.FeatureFailure
import ru.evtatia.sdk.guiCompose.views.notice.a

/**
 * Shows a sign-in step's failure: a confirmation asked for too early opens the wait sheet
 * ([showWait] with the time it may be asked for again), any other failure is an error notice.
 */
suspend fun handleFailure(
    channel: SendChannel<a>,
    failure: Failure,
    resourceMapper: ResourceMapper,
    showWait: (OffsetDateTime) -> Unit,
) {
    val error = (failure as? FeatureFailure)?.error
    if (error is ErrorConfirmationNotAvailableYet) showWait(error.availableFrom) else channel.noticeError(resourceMapper.map(failure))
}
