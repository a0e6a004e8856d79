package unnamed

import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class CallContinuationCallback(
    private val call: Call,
    private val continuation: CancellableContinuation<Response>,
) : Callback, (Throwable?) -> Unit {

    /**
     * Runs when the coroutine is cancelled. It cancels the HTTP call and ignores anything cancel
     * throws.
     */
    override fun invoke(cause: Throwable?) {
        try {
            call.cancel()
        } catch (_: Throwable) {
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        // A failure after cancellation is not reported, because the continuation was already
        // cancelled.
        if (!call.isCanceled()) {
            continuation.resumeWithException(e)
        }
    }

    override fun onResponse(call: Call, response: Response) {
        // The response goes to the caller, who must close it; one that comes after the caller was
        // cancelled is closed here.
        continuation.completeWithHandler(response) { response.close() }
    }
}
