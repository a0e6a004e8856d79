/*
 * Unwraps BaseResponse objects, either inside an Rx Single or directly, and turns a failed
 * response into a ServerException that carries its error code and text.
 */
@file:JvmName("ApiExtensionsKt")

package org.nordatra.base.network

import io.reactivex.Single
import org.nordatra.base.errors.ServerException

fun <U, T : BaseResponse<U>> Single<T>.mapResponseExceptions(): Single<U> =
    this.map { response -> response.mapResponseExceptions() }

fun <U, T : BaseResponse<U>> T.mapResponseExceptions(): U {
    val result = this.result
    // A zero error code with a null result still counts as a failure, so callers get either a
    // non-null U or an exception.
    if (this.error != 0 || result == null) {
        throw ServerException(this.error, this.errorText)
    }
    return result
}

/**
 * Unlike the mapping variants, only the error code is checked here; a null result passes through
 * and the whole response is emitted.
 */
fun <T : BaseResponse<*>> Single<T>.throwExceptionIfErrorResult(): Single<T> =
    this.doOnSuccess { if (it.error != 0) throw ServerException(it.error, it.errorText) }

fun <U, T : BaseResponse<U>> Single<T>.mapResponseArrayExceptions(): Single<String> =
    this.map { response -> response.mapResponseArrayExceptions() }

fun <U, T : BaseResponse<U>> Single<T>.mapResponseMtsJrProfile(): Single<String> =
    this.map { response -> response.mapResponseMtsJrProfile() }

@Suppress("UNCHECKED_CAST")
fun <U, T : BaseResponse<U>> T.mapResponseArrayExceptions(): String {
    if (error != 0 || result == null) {
        throw ServerException(this.error, this.errorText)
    } else {
        // The result must be a HashMap at runtime or the cast throws ClassCastException; a missing
        // "token" key yields the text "null".
        val profile = this.result as HashMap<String, String>
        return profile["token"].toString()
    }
}

@Suppress("UNCHECKED_CAST")
fun <U, T : BaseResponse<U>> T.mapResponseMtsJrProfile(): String {
    if (error != 0 || result == null) {
        throw ServerException(this.error,this.errorText)
    } else {
        return this.result as String
    }
}
