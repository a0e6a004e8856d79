package ru.evtatia.sdk.auth.nickname.impl

import ru.evtatia.sdk.auth.nickname.Nickname
import ru.evtatia.sdk.march.RuntimeViewModel

/** The name step's first command: the empty field, ready to be typed. */
internal fun NicknameInitialCommand(
    viewModel: RuntimeViewModel<Nickname.State, Nickname.Action, Nickname.Effect>,
): suspend () -> Nickname.Action = { viewModel.b()(Nickname.State.Content()) }
