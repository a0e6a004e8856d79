/*
 * Converts ApiResponse5 replies into plain values or errors. A reply counts as success only when
 * error is 0, and the unwrap functions also require a non-null result. Otherwise a ServerException
 * with the reply's code and text is thrown, and inside map or doOnSuccess this becomes the
 * Single's error.
 */
package unnamed

import io.reactivex.Single
import org.nordatra.base.errors.ServerException

fun <U, T : ApiResponse5<U>> Single<T>.unwrapAll(): Single<U> = map { apiResponse -> apiResponse.unwrapResult() }

fun <U, T : ApiResponse5<U>> T.unwrapResult(): U {
    val result = this.result
    return when {
        error == 0 && result != null -> result
        else -> throw ServerException(error, errorText)
    }
}

fun <U, T : ApiResponse5<U>> Single<T>.unwrapAllToStrings(): Single<String> = map { apiResponse -> apiResponse.unwrapString() }

fun <U, T : ApiResponse5<U>> T.unwrapString(): String {
    val result = this.result
    return when {
        // The cast throws ClassCastException when the result is not a String.
        error == 0 && result != null -> result as String
        else -> throw ServerException(error, errorText)
    }
}

fun <T : ApiResponse5<*>> Single<T>.doOnSuccessCheck(): Single<T> = doOnSuccess { t ->
    when {
        t.error == 0 -> Unit
        else -> throw ServerException(t.error, t.errorText)
    }
}
