/*
 * Turns a GetAddCodeResponse into a CodeResult2.Code by copying four fields from its Result.
 */
package org.nordatra.app.newarch.service.connectChild

import unnamed.CodeResult2
import unnamed.unwrapResult

class AddCodeMapper {

    fun mapToAddCode(dto: GetAddCodeResponse): CodeResult2.Code {
        // The Code constructor is positional: childId, authCode, authCodeLifetime, then ttl.
        val result: GetAddCodeResponse.Result = dto.unwrapResult()
        return CodeResult2.Code(
            result.childId,
            result.authCode,
            result.authCodeLifetime,
            result.ttl
        )
    }

}
