package org.nordatra.app.maps.tile_loader.gis2

import org.nordatra.app.maps.tile_loader.CommonTileLoader
import org.nordatra.app.maps.tile_loader.GoogleMapTileLoader

/** The 2GIS tiles for the Google map's overlay: zooms 0 to 18, 256-pixel tiles, from the four 2GIS servers. */
class Gis2GoogleMapTileLoader :
    GoogleMapTileLoader(CommonTileLoader(0, 18, 256, TileLoaderConstances.servers.map { Gis2TileServer(it) }))
