/*
 * Gets raw first-conversion data and exposes an Observable of URL strings.
 */
package org.nordatra.appsflyer

import io.reactivex.Observable

interface AppsFlyerFacadeListener {
    fun onConversionDataSuccess(conversionData: Map<String, Any>)
    fun observeUrlForPrelandOnWebView(): Observable<String>
}
