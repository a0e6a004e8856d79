/*
 * Drives a phone confirmation screen. On construction it reads the stored phone from the
 * repository: with none it routes straight to phone input, otherwise it puts the number, formatted
 * through the mask, into a state flow the UI observes. UI events go to analytics and the router.
 * Next sets a loading flag, requests a PIN in viewModelScope and then opens code input, while any
 * failure is caught by the nested handler, which clears the flag and shows an error.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PhoneCheckViewModel(
    private val router: Router,
    private val repository: MegafonRepository,
    private val analytics: CheckPhoneAnalytics,
    config: AppConfig
) : ViewModel() {

    companion object {
        /**
         * Each '#' takes the next input character, and any other character is copied literally.
         */
        private const val MASK = "+7 ### ### ## ##"
    }

    private val state = MutableStateFlow(
        CheckPhoneState(
            phone = "",
            displayDebounceTaps = config.purchaseFlow
        )
    )

    init {
        val existingPhone = repository.getPhone()
        when {
            // Null and empty both redirect, and the state keeps its empty phone.
            existingPhone.isNullOrEmpty() -> {
                router.openPhoneInput(true)
            }
            else -> {
                val formatted = formatPhone(existingPhone)
                state.value = state.value.copy(phone = formatted)
            }
        }
    }

    fun observeState(): StateFlow<CheckPhoneState> = state.asStateFlow()

    fun onCreateUserActionLog() {
        analytics.trackScreenShown()
    }

    fun onDestroyUserActionLog() {
        analytics.trackScreenClosed()
    }

    fun logSkip() {
        analytics.trackSkipped()
    }

    fun logDismiss() {
        analytics.trackDismissed()
    }

    fun handleEvent(event: UiEvent3) {
        when (event) {
            UiEvent3.OnLinkClicked -> {
                analytics.trackLinkClicked()
            }

            UiEvent3.OnBackClicked,
            UiEvent3.OnCloseClicked -> {
                router.close()
            }

            UiEvent3.OnNextClicked -> {
                submitPhone()
            }

            UiEvent3.OnChangeNumberClicked -> {
                analytics.trackChangeNumberClicked()
                // Screen-closed is logged here as well, before leaving for phone input.
                analytics.trackScreenClosed()
                router.openPhoneInput()
            }
        }
    }

    /**
     * Example: "9161234567" gives "+7 916 123 45 67", and "79161234567" gives the same, because
     * its leading 7 matches the mask's literal 7 and is skipped. Input beyond the mask's ten slots
     * is dropped, and formatting stops at the first '#' that has no input left.
     */
    private fun formatPhone(phone: String): String {
        val result = StringBuilder()
        var digitIndex = 0

        for (i in 0 until MASK.length) {
            val maskChar = MASK[i]
            if (maskChar == '#') {
                if (digitIndex < phone.length) {
                    result.append(phone[digitIndex])
                    digitIndex++
                } else {
                    break
                }
            } else {
                result.append(maskChar)
                // Skip the input character when it already matches the mask's literal
                if (digitIndex < phone.length && maskChar == phone[digitIndex]) {
                    digitIndex++
                }
            }
        }

        return result.toString()
    }

    private fun submitPhone() {
        analytics.trackNextClicked()

        state.value = state.value.copy(isLoading = true)

        val handler = ExceptionHandler(CoroutineExceptionHandler.Key, this)
        viewModelScope.launch(handler) {
            // Sends the phone as held in state, that is, the masked string produced by
            // formatPhone.
            val cleanPhone = state.value.phone
            repository.requestPin(cleanPhone)
            // Reached only if requestPin returns normally; on failure the handler clears the
            // loading flag instead.
            state.value = state.value.copy(isLoading = false)
            router.openCodeInput()
        }
    }

    private class ExceptionHandler(
        key: CoroutineExceptionHandler.Key,
        private val viewModel: PhoneCheckViewModel
    ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            viewModel.state.value = viewModel.state.value.copy(isLoading = false)
            viewModel.router.showError(
                exception.message ?: exception::class.simpleName ?: "unknown error"
            )
        }
    }
}
