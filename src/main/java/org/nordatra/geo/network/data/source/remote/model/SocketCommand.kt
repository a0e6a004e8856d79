package org.nordatra.geo.network.data.source.remote.model

/** The socket frames' command ids: the geo protocol's `LocationCommand`. */
typealias SocketCommand = unnamed.LocationCommand
