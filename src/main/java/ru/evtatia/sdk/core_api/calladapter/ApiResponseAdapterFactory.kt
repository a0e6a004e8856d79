/*
 * Recognizes service methods declared to return ApiResponse and builds an
 * ApiResponseResultCallAdapter for them. The adapter is given the raw classes of the first three
 * type arguments (the wrapped value, the error and the meta type), with ResponseBody as the error
 * body type.
 */
package ru.evtatia.sdk.core_api.calladapter

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.ResponseBody
import ru.evtatia.sdk.core_api.ApiResponse
import unnamed.CallAdapter
import unnamed.Retrofit

/**
 * Creates `Retrofit` call adapters for [ApiResponse] return types.
 */
object ApiResponseAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try the next registered factory for any other return type.
        if (getRawType(returnType) != ApiResponse::class.java)
            return null
        check(returnType is ParameterizedType) { "Return type must be a parameterized type." }

        val wrappedType = getParameterUpperBound(0, returnType)
        val errorType = getRawType(getParameterUpperBound(1, returnType))
        val metaType = getRawType(getParameterUpperBound(2, returnType))
        val errorBodyType = ResponseBody::class.java
        val wrappedRawType = getRawType(wrappedType)

        return ApiResponseResultCallAdapter(errorBodyType, wrappedRawType, errorType, metaType)
    }
}
