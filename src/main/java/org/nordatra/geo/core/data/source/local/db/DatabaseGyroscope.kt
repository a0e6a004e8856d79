/*
 * Declares a y0o subclass that provides a GyroscopeDao via one abstract getter.
 */
package org.nordatra.geo.core.data.source.local.db

import geo.dao.GyroscopeDao
import unnamed.y0o

abstract class DatabaseGyroscope : y0o() {
    abstract fun getGyroscopeDao(): GyroscopeDao
}
