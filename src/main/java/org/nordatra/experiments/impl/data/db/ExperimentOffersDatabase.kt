package org.nordatra.experiments.impl.data.db

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [ExperimentOfferDto::class], version = 1, exportSchema = false)
abstract class ExperimentOffersDatabase : RoomDatabase() {

    abstract fun experimentOffers(): ExperimentOffersDao
}
