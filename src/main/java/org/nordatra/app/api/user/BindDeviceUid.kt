package org.nordatra.app.api.user

import org.nordatra.app.App
import org.nordatra.network.APIMethod
import org.nordatra.network.APIRequest

/**
 * API: analytics.bindDeviceUid
 *
 * Добавление параметров GPS_ADID, externalId в device.uid
 */
@APIMethod(method = "analytics.bindDeviceUid", apiVersion = "1")
class BindDeviceUid(
    gaid: String?,
    appGalleryId: String?,
    externalId: String?,
    source: MarketingSource = MarketingSource.APPSFLYER
) : APIRequest<Boolean>(null) {
//  <parameter name="source" type="string" description="subscribers source - appsflyer др."/>
//  <parameter name="os" type="string" description="ios или android"/>
//  <parameter name="externalId" type="string" description="уникальный id пользователя для appsflyer"/>
//  <parameter name="gpsAdid" type="string" description="для ios/android source = appsflyer обязателен"/>
//  <parameter name="appgalleryid" type="string" description="для android appgalleryid = Huawei_<AppGallery id>"/>

    init {
        addGETParameter("source", source.paramValue)
        addGETParameter("os", "android")
        // Null ids are left out of the query rather than sent empty, so any of gpsAdid, externalId
        // and appgalleryid may be absent.
        gaid?.let { addGETParameter("gpsAdid", it) }
        externalId?.let { addGETParameter("externalId", it) }
        appGalleryId?.let { addGETParameter("appgalleryid", it) }
        // deviceUid always comes from App.getUid(), not from a constructor argument.
        addGETParameter("deviceUid", App.getUid())
    }
}
