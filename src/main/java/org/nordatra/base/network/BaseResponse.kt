package org.nordatra.base.network

import unnamed.ApiResponse5

/**
 * The API's response envelope: error, result, errorText, ts.
 */
typealias BaseResponse<T> = ApiResponse5<T>
