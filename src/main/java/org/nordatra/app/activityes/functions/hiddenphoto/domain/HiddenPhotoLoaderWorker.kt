package org.nordatra.app.activityes.functions.hiddenphoto.domain

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.nordatra.app.App
import unnamed.HiddenPhotoRepository

/**
 * Loads the hidden photos a child has just sent (a "new photo" push), in the background; one
 * load at a time, a newer request replacing a pending one.
 */
class HiddenPhotoLoaderWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params), KoinComponent {

    private val repository: HiddenPhotoRepository by inject()

    override suspend fun doWork(): Result {
        return try {
            repository.loadNewPhotos()
            Result.success()
        } catch (e: Exception) {
            Result.retry()
        }
    }

    companion object {
        @JvmStatic
        fun start() {
            WorkManager.getInstance(App.CONTEXT).enqueueUniqueWork(
                "HIDDEN_PHOTO_LOADER",
                ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequestBuilder<HiddenPhotoLoaderWorker>().build()
            )
        }
    }
}
