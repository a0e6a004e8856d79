/*
 * Converts API requests into plain values or ApiException failures. finish runs executeOrThrow on
 * a new thread, which executes the request and passes its result to resultOrThrow, then wraps the
 * outcome as a Possible delivered through mapUi.
 */
package org.nordatra.app.api

import org.nordatra.network.APIRequest
import org.nordatra.network.APIResult
import ru.hnau.androidutils.utils.mapUi
import ru.hnau.jutils.finisher.Finisher
import ru.hnau.jutils.finisher.NewThreadFinisher
import ru.hnau.jutils.possible.Possible

@Deprecated(
    message = "do not use this"
)
/**
 * Only code 0 with a non-null result succeeds; anything else throws.
 */
fun <T> APIResult<T>?.resultOrThrow(): T = this
    ?.result
    ?.takeIf { this.code == 0 }
    ?: throw ApiException(this)

@Deprecated(
    message = "do not use this"
)
fun <T> APIRequest<T>.executeOrThrow(): T = this
    .execute()
    ?.resultOrThrow()
    ?: throw ApiException(null)

@Deprecated(
    message = "do not use this"
)
fun <T> APIRequest<T>.finish(): Finisher<Possible<T>> = NewThreadFinisher
    .sync {
        try {
            Possible.success(
                value = this.executeOrThrow()
            )
        } catch (ex: Throwable) {
            Possible.error(
                cause = ex
            )
        }
    }
    .mapUi()
