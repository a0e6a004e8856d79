// Stand-in for Huawei Mobile Services' ConnectionResult (com.huawei.hms:base).
package com.huawei.hms.api

object ConnectionResult {
    const val SUCCESS = 0
    const val SERVICE_MISSING = 1
}
