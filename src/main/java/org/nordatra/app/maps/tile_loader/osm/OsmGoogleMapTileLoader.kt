package org.nordatra.app.maps.tile_loader.osm

import org.nordatra.app.maps.tile_loader.CommonTileLoader
import org.nordatra.app.maps.tile_loader.GoogleMapTileLoader

/** The OpenStreetMap tiles for the Google map's overlay: zooms 0 to 19, 256-pixel tiles, from OSM's servers. */
class OsmGoogleMapTileLoader : GoogleMapTileLoader(CommonTileLoader(0, 19, 256, OsmTileServer.getTileServerList()))
