/*
 * Connects a phone-operator tariff in three steps: a phone number and optional pin come from
 * header enrichment or from requestPin, and activate then sends them with a registered user id.
 * Phone and pin live in atomic references that the coroutines share. A 60-second countdown,
 * exposed as a StateFlow, throttles repeat pin requests. Both network calls pick their service id
 * from the experiment flag, and a shown flag is persisted through prefs.
 */
package unnamed

import android.content.Context
import org.nordatra.app.mobileOperators.megafonPromoConnection.MegafonPrefs
import org.nordatra.base.utils.MobileNetworksUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
Репозиторий подключения тарифа Мегафона: определение номера телефона, запрос пин-кода и активация.
 */
class MegafonRepository(
    private val context: Context,
    private val api: MegafonApi,
    private val headerEnrichmentApi: HeaderEnrichmentApi,
    private val authenticationInteractor: AuthenticationInteractor,
    private val userProvider: UserProvider,
    private val persistenceDataSource: MegafonPrefs,
    private val megafonUpPriceExperiment: MegafonUpPriceExperiment,
) {

    /**
     * Runs the timer and the phone fetch in the background; the empty handler drops failures from
     * those launched jobs instead of crashing.
     */
    private val scope = CoroutineScope(Dispatchers.Default + CoroutineExceptionHandler { _, _ -> })
    private var timerJob: Job? = null
    /**
     * Holds the phone exactly as it was given, unformatted; the pin from header enrichment is
     * later sent as waitSD on activation.
     */
    private val phoneState = AtomicReference<String?>()
    private val pinState = AtomicReference<String?>()
    private val inProgress = AtomicBoolean(false)
    /**
     * Seconds left; zero means no timer is running, which lets requestPin reach the network again.
     */
    private val countdownState = MutableStateFlow(0)
    val countdown: StateFlow<Int> = countdownState
    fun getPhone(): String? = phoneState.get()

    // Counts down 60 seconds during which the pin is not requested again for the same phone
    private fun startCountdown() {
        // Cancelling first stops two timers from emitting into the same flow when a pin is
        // requested again.
        timerJob?.cancel()
        timerJob = scope.launch {
            var countdown = 60
            countdownState.emit(countdown)
            while (countdown > 0) {
                delay(1000L)
                countdown--
                countdownState.emit(countdown)
            }
        }
    }
    suspend fun requestPin(phone: String) = withContext(Dispatchers.Default) {
        // Skips only an identical string while the timer runs, so "+1 23" after "+123" still sends
        // a request.
        if (phone == phoneState.get() && countdownState.value > 0) {
            return@withContext
        }

        // Keeps plus signs and digits, so "+1 (23) 4" becomes "+1234".
        val phoneClear = phone.filter { it == '+' || it.isDigit() }
        val megafonService = if (megafonUpPriceExperiment.isEnabled()) {
            REFRESH_FAMILY_15_SERVICE
        } else {
            REFRESH_FAMILY_SERVICE
        }

        val response = api.requestPin(msisdn = phoneClear, paymentServiceId = megafonService)

        // A non-empty errorMessage throws before any state changes, leaving the phone and the
        // countdown untouched.
        if (response.errorMessage.isNotEmpty()) {
            throw IllegalStateException("Error for request pin: ${response.errorMessage}")
        }

        val phoneDigits = phone.filter { it.isDigit() }

        // Compares digits only, so a reformatted same number keeps the fetched pin, while a
        // different number discards it.
        if (phoneDigits != phoneState.get()?.filter { it.isDigit() }) {
            pinState.set(null)
        }

        phoneState.set(phone)
        startCountdown()
    }
    suspend fun activate(pin: String?): Boolean = withContext(Dispatchers.Default) {
        try {
            // Uses the current user's id, or else registers; a failed registration yields null and
            // throws.
            val userId = userProvider.get()?.id ?: authenticationInteractor.register().getOrNull()?.userId
            ?: throw IllegalStateException("User is not registered")
            // Needs requestPin or requestPhone to have stored a phone first.
            val phoneCleared = phoneState.get()!!.filter { it == '+' || it.isDigit() }
            val megafonService = if (megafonUpPriceExperiment.isEnabled()) {
                REFRESH_FAMILY_15_SERVICE
            } else {
                REFRESH_FAMILY_SERVICE
            }
            val response = api.activate(
                phoneCleared,
                megafonService,
                userId,
                verificationCode = pin,
                waitSD = pinState.get(),
            )
            // On success the timer stops, but countdown keeps its last emitted value.
            if (response.errorMessage.isEmpty()) {
                timerJob?.cancel()
                true
            } else {
                false
            }
        } catch (e: Exception) {
            // An HTTP error whose body contains the pin marker text returns false as a rejected
            // pin; every other exception is rethrown.
            if (e is HttpException) {
                e.response()?.errorBody()?.string()?.let {
                    if (it.contains("Пин-код")) {
                        return@withContext false
                    }
                }
            }
            throw e
        }
    }
    fun isMegafonNetwork() : Boolean {
        // True only when the SIM country code equals MEGAFON_CODE and the network code is 2.
        return MobileNetworksUtils.getSimMCC(context) == MEGAFON_CODE &&
                MobileNetworksUtils.getSimMNC(context) == 2
    }

    fun hasPin(): Boolean {
        return pinState.get() != null
    }
    fun requestPhone() {
        // The flag is never cleared, so each instance fetches the phone at most once.
        if (inProgress.getAndSet(true)) {
            return
        }
        scope.launch {
            val response = headerEnrichmentApi.fetchPhone()
            phoneState.set(if (response.phone.isNotEmpty()) response.phone.toString() else null)
            // Keeps the pin only when both the pin and the stored phone are non-empty; an empty
            // phone clears both.
            pinState.set(if (response.pin.isNotEmpty() && !phoneState.get().isNullOrEmpty()) response.pin else null)
        }
    }
    fun markShown() {
        persistenceDataSource.setShown(true)
    }

    fun isPersisted(): Boolean {
        return persistenceDataSource.isShown()
    }

    private companion object {
        const val REFRESH_FAMILY_SERVICE = "refresh_family_try3"
        const val REFRESH_FAMILY_15_SERVICE = "refresh_family15_try3"
        const val MEGAFON_CODE = 250
    }
}
