package org.nordatra.geo.network.data.source.remote.model

/** One socket frame (header and payload): the geo protocol's `SocketData`. */
typealias SocketData = unnamed.SocketData
