package org.nordatra.app.activityes.functions.hiddenphoto.domain

import androidx.work.ListenableWorker
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.directWorkerParameters
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.backendstub.WatchEndpoints
import org.robolectric.RobolectricTestRunner
import unnamed.HiddenPhotoNewPhotosRepository
import unnamed.HiddenPhotoRepository

/**
 * The loader a "new photo" push starts asks the backend for the photos each watch uploaded after the
 * last one loaded: a new photo marks new photos; once the screen took the mark, a load with nothing
 * newer leaves it off.
 */
@RunWith(RobolectricTestRunner::class)
class HiddenPhotoLoaderWorkerTest {

    @get:Rule
    val backend = AppWithBackend()

    @Test
    fun aPhotoTheWatchUploadedMarksNewPhotosOnce() {
        TodoRepositoryTest.signIn(backend.server, TodoRepositoryTest.approvedChild("77", "Leo", "watch"))
        val repository = KoinJavaComponent.get<HiddenPhotoRepository>(HiddenPhotoRepository::class.java) as HiddenPhotoNewPhotosRepository
        fun load() = runBlocking { HiddenPhotoLoaderWorker(backend.app, directWorkerParameters()).doWork() }

        backend.server.part(WatchEndpoints::class.java).takeHiddenPhoto("77", "https://photos.example/1.jpg")
        assertEquals(ListenableWorker.Result.success(), load())
        assertTrue(repository.hasNewPhotos)

        repository.setHasNewPhotos(false)
        assertEquals(ListenableWorker.Result.success(), load())
        assertFalse(repository.hasNewPhotos)
    }
}
