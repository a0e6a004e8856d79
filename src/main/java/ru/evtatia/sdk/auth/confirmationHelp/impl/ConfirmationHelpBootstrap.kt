package ru.evtatia.sdk.auth.confirmationHelp.impl

import ru.evtatia.sdk.auth.confirmationHelp.ConfirmationHelp
import ru.evtatia.sdk.march.RuntimeViewModel

/** The help's first command: its choices, waiting for one. */
internal fun ConfirmationHelpBootstrap(
    viewModel: RuntimeViewModel<ConfirmationHelp.State, ConfirmationHelp.Action, ConfirmationHelp.Effect>,
): suspend () -> ConfirmationHelp.Action = { viewModel.b()(ConfirmationHelp.State.Content) }
