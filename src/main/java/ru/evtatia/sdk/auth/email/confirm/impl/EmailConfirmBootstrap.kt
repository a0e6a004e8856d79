package ru.evtatia.sdk.auth.email.confirm.impl

import ru.evtatia.sdk.auth.email.confirm.EmailConfirm
import ru.evtatia.sdk.march.RuntimeViewModel

/** The confirmation screen's first command: the empty code, ready to be typed. */
internal fun EmailConfirmBootstrap(
    viewModel: RuntimeViewModel<EmailConfirm.State, EmailConfirm.Action, EmailConfirm.Effect>,
): suspend () -> EmailConfirm.Action = { viewModel.b()(EmailConfirm.State.Invalid(isLoading = false)) }
