/*
 * Declares a y0o subclass whose abstract getter supplies a GnssDao.
 */
package org.nordatra.geo.core.data.source.local.db

import geo.dao.GnssDao
import unnamed.y0o

abstract class DatabaseGnss : y0o() {
    abstract fun getGnssDao(): GnssDao
}
