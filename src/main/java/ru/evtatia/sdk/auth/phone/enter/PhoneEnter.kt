package ru.evtatia.sdk.auth.phone.enter

import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.enrollment.EnrollmentProcess
import ru.evtatia.sdk.auth.api.model.CountryCallingCode
import ru.evtatia.sdk.auth.api.model.Failure

/** Entering the phone of a process: the country's code and the number, checked, then sent. */
interface PhoneEnter {

    sealed class State {
        abstract val country: CountryCallingCode?
        /** [isValid] turns false when a submit finds the number incomplete. */
        data class Content(override val country: CountryCallingCode?, val isValid: Boolean = true) : State()
        data class Progress(override val country: CountryCallingCode?) : State()
    }

    sealed class Action {
        object ShowCountries : Action()
        data class SelectCountry(val country: CountryCallingCode) : Action()
        object CloseDialog : Action()
        /** Checks the process's [time] (null when unknown) and the typed [phone] (after the country's code), then sends it. */
        data class CheckExpiration(
            val processType: ProcessType,
            val processId: String,
            val time: OffsetDateTime?,
            val phone: String,
        ) : Action()
        object RestartProcess : Action()
        object OpenIdentificationInfo : Action()
        data class PhoneEntered(val process: EnrollmentProcess) : Action()
        data class Fail(val failure: Failure) : Action()
    }

    sealed class Effect {
        data class ShowCountries(val selectedCountry: CountryCallingCode) : Effect()
        object ShowExpireDialog : Effect()
        data class ShowError(val failure: Failure) : Effect()
        /** Why the phone is asked for: the host shows it. */
        object ShowIdentificationInfo : Effect()
        /** The phone is taken: the process goes on with its next step. */
        data class ShowNextStep(val process: EnrollmentProcess) : Effect()
        object ResetProcess : Effect()
    }
}
