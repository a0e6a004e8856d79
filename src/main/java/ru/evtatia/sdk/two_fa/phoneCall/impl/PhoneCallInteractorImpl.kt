package ru.evtatia.sdk.two_fa.phoneCall.impl

import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.model.TechnicalFailure
import ru.evtatia.sdk.two_fa.phoneCall.PhoneCall

internal class PhoneCallInteractorImpl(private val repository: PhoneCallRepository) : PhoneCallInteractor {

    override suspend fun startAuthSession(processId: String): PhoneCall.Action =
        try {
            val started = repository.start(processId)
            PhoneCall.Action.SessionStarted(
                PhoneCall.Session(started.codeLength, started.attemptsLeft),
                started.nextSessionType,
            )
        } catch (failure: Failure) {
            PhoneCall.Action.TechnicalFail(failure)
        }

    override suspend fun checkCode(code: String, codeLength: Int): PhoneCall.Action {
        // Only digits count, and no more than the code has.
        val digits = code.filter { it.isDigit() }.take(codeLength)
        return if (digits.length == codeLength) {
            PhoneCall.Action.ConfirmCode(digits)
        } else {
            PhoneCall.Action.CodeTyping(digits)
        }
    }

    override suspend fun confirmCode(processId: String, code: String, attemptsLeft: Int): PhoneCall.Action {
        if (attemptsLeft <= 0) return PhoneCall.Action.WrongCode(0)
        return try {
            when (val answer = repository.confirm(processId, code)) {
                is PhoneCallRepository.Answer.Confirmed -> PhoneCall.Action.Confirmed(processId)
                is PhoneCallRepository.Answer.WrongCode -> PhoneCall.Action.WrongCode(answer.attemptsLeft ?: (attemptsLeft - 1))
            }
        } catch (failure: Failure) {
            PhoneCall.Action.TechnicalFail(failure)
        }
    }

    override suspend fun nextAvailableSessionOption(type: PhoneCall.SessionType?): PhoneCall.Action =
        if (type != null) {
            PhoneCall.Action.OpenNextSession(type)
        } else {
            PhoneCall.Action.TechnicalFail(TechnicalFailure("No other way of checking"))
        }
}
