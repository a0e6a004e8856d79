package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.TelephonyManager
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The Tele2 family tariff's connection: the SIM's number is checked for the offer, a code goes to it
 * by SMS (not again until the countdown ends) and the code connects the tariff for the user.
 */
class Tele2Repository(
    private val context: Context,
    private val api: Tele2Api,
    private val userProvider: UserProvider,
) {
    private val scope = CoroutineScope(Dispatchers.Default + CoroutineExceptionHandler { _, _ -> })
    private var timerJob: Job? = null
    private val countdownState = MutableStateFlow(0)
    val countdown: StateFlow<Int> = countdownState

    /** The number checked for the offer (masked as the backend gives it) and the offer's terms. */
    var phone: String? = null
        private set
    var offerLink: String? = null
        private set

    @SuppressLint("MissingPermission", "HardwareIds")
    private fun simNumber(): String = try {
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.line1Number.orEmpty()
    } catch (e: SecurityException) {
        ""
    }

    suspend fun check() {
        val response = api.check(simNumber())
        if (response.error.isNotEmpty()) throw IllegalStateException(response.error)
        phone = response.phone
        offerLink = response.offerLink
    }

    suspend fun sendCode() {
        val number = phone ?: throw IllegalStateException("No number checked")
        if (countdownState.value > 0) return
        val response = api.sendCode(number)
        if (response.error.isNotEmpty()) throw IllegalStateException(response.error)
        startCountdown(response.seconds)
    }

    /** False for a wrong code; other refusals throw. */
    suspend fun confirm(code: String): Boolean {
        val number = phone ?: throw IllegalStateException("No number checked")
        val user = userProvider.get() ?: throw IllegalStateException("User is not registered")
        val response = api.confirm(number, code, user.id)
        return when (response.error) {
            "" -> {
                timerJob?.cancel()
                countdownState.value = 0
                true
            }
            Tele2Response.WRONG_CODE -> false
            else -> throw IllegalStateException(response.error)
        }
    }

    private fun startCountdown(seconds: Int) {
        timerJob?.cancel()
        timerJob = scope.launch {
            var left = seconds
            countdownState.emit(left)
            while (left > 0) {
                delay(1000L)
                left--
                countdownState.emit(left)
            }
        }
    }
}
