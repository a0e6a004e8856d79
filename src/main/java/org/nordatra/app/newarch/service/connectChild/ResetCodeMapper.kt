/*
 * Extracts the reset code string from the base response; a null result throws
 * IllegalArgumentException and a non-string result throws ClassCastException.
 */
package org.nordatra.app.newarch.service.connectChild

import org.nordatra.app.newarch.service.DtoToDomainMapper
import org.nordatra.base.network.BaseStringResponse

class ResetCodeMapper: DtoToDomainMapper<BaseStringResponse, String> {

    override fun map(dto: BaseStringResponse): String {
        return requireNotNull(dto.result) as String
    }
}
