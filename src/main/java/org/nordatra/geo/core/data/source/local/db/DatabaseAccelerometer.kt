/*
 * Declares a y0o subclass that exposes an AccelerometerDao through one abstract getter.
 */
package org.nordatra.geo.core.data.source.local.db

import geo.dao.AccelerometerDao
import unnamed.y0o

abstract class DatabaseAccelerometer : y0o() {

    abstract fun getAccelerometerDao(): AccelerometerDao
}
