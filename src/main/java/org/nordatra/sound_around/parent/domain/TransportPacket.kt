/*
 * Marker interface with no members, used to type packets passed to LiveTransport consumers.
 */
package org.nordatra.sound_around.parent.domain

internal interface TransportPacket
