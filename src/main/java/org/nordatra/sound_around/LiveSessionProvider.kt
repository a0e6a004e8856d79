package org.nordatra.sound_around

import java.util.UUID

/**
 * Id of the current listening session, sent with every live analytics event so one session's
 * events can be told apart from another's.
 */
class LiveSessionProvider {
    var sessionId: String = UUID.randomUUID().toString()
}
