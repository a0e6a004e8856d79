/*
 * Builds a yd5 whose accessors return values read once from be5 at construction, together with the
 * originating call. Its coroutine context comes from the response data, not from the caller.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * A [yd5] built from a call and the data received for it.
 */
public class WrappedHttpResponse(
    private val call: dc5,
    responseData: be5
) : yd5() {
    private val callContext = responseData.b()
    private val status = responseData.f()
    private val headers = responseData.g()
    private val requestTime = responseData.d()
    private val responseTime = responseData.e()
    /**
     * If a() does not hold a gr0, the body falls back to gr0.a(), so b() always has a value.
     */
    private val body = (responseData.a() as? gr0) ?: gr0.a()
    private val version = responseData.c()

    override fun a0(): dc5 = call
    override val coroutineContext: CoroutineContext
        get() = callContext
    override fun b(): gr0 = body
    override fun c(): zt4 = requestTime
    override fun e(): zt4 = responseTime
    override fun f(): ie5 = status
    override fun h(): nd5 = headers
    override fun a(): w75 = version
}
