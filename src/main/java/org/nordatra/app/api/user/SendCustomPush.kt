package org.nordatra.app.api.user

import org.nordatra.auth.User
import org.nordatra.network.APIMethod
import org.nordatra.network.APIRequest

/**
 * API: user.sendCustomPush
 * Отправляет push для пробуждения устройства запрошенного типа.
 */
@APIMethod(method = "user.sendCustomPush", apiVersion = "1")
class SendCustomPush(user: User, recipientUserId: String, dataType: String, data: String) :
    APIRequest<Any>(user.getId()) {

//  <parameter name="userId" required="true" type="string" description="ID пользователя, которому будет доставлено уведомление."/>
//  <parameter name="data" type="string" description="произвольные данные, которые будут доставлены вместе с пушем"/>
//  <parameter name="type" type="string" description="тип PUSH`a. push-уведомление с таким типом будет отправлено на устройство пользователя">
//  <item title="CHANGE_MODE">Включить/выключить быстрое обновление геопозиции для трекового режима (только в платных тарифах)</item>
//  <item title="CHANGE_MODE_ON">Включить быстрое обновление геопозиции для трекового режима (только в платных тарифах)</item>
//  <item title="CHANGE_MODE_OFF">Выключить быстрое обновление геопозиции для трекового режима (только в платных тарифах)</item>
//  <item title="OPEN_SETTINGS">Открыть экран черного ящика в приложении родителя</item>
//  <item title="OPEN_SAFE_SIMPLE">Включить SMS-режим</item>
//  <item title="OPEN_SAFE_SMART">Включить умный SMS-режим</item>
//  <item title="OPEN_SAFE_OFF">Выключить SMS-режим</item>
//  <item title="STANDBY_ALARM">Включить камеру, переслать фотку</item>
//  </parameter>

    init {
        // userId is the recipient, while the request itself is made on behalf of user.getId().
        addGETParameter("userId", recipientUserId)
        addGETParameter("data", data)
        // type picks the push kind from the values listed above; data goes with the push
        // unchanged.
        addGETParameter("type", dataType)
    }

    /**
     * The response body is passed to checkResponse and then dropped; the result is always Unit.
     */
    override fun processResponse(any: Any): Any {
        checkResponse(any)
        return Unit
    }

    fun checkResponse(any: Any) {}
}
