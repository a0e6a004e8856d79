package org.nordatra.geo.core.data.source.local.db

import data.dao.ObservedEventDao
import data.dao.ObservedLocationDao
import data.dao.ObservedResultDao
import data.dao.ObservedSessionDao
import data.dao.ObservedStateDao

import unnamed.RoomDatabase

/**
 * Room database for observed events, locations, sessions, states and results, with one DAO for
 * each kind.
 */
abstract class DatabaseObserving : RoomDatabase() {

    abstract fun getObservedEventDao(): ObservedEventDao

    abstract fun getObservedLocationDao(): ObservedLocationDao

    abstract fun getObservedSessionDao(): ObservedSessionDao

    abstract fun getObservedStateDao(): ObservedStateDao

    abstract fun getObservedResultDao(): ObservedResultDao

}
