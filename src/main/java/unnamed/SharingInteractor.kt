/*
 * Saves bitmaps as PNG files in an images folder under the app cache, reads them back, turns them
 * into share URIs through FileProvider, and copies them into the device's public Pictures
 * collection. Saving runs in the background: saveBitmap returns the generated file name at once
 * and chains each write after the previous one through saveJob. getBitmap joins that job before
 * decoding, so a read that follows a save sees the finished file. getAvailableMessengers orders
 * Messenger entries by the user's region value and keeps only the installed ones. The other
 * members pass calls and streams through to the clipboard and success-case collaborators, and
 * expose a shared flow of package ids.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds no state of its own beyond the pending save job, the coroutine scope and the package-id
 * flow. Everything else is delegated to the injected collaborators.
 */
class SharingInteractor(
    private val context: Context,
    private val userProvider: UserProvider,
    private val clipboardRepository: ClipboardRepository,
    private val successCaseInteractor: SuccessCaseInteractor,
    private val config: AppConfig,
    private val buildConfigProvider: BuildConfigProvider
) {
    /**
     * Writes the bitmap to cacheDir/images/<fileName> on the IO dispatcher and returns the result
     * of Bitmap.compress. An existing file with the same name is truncated and overwritten.
     */
    private suspend fun saveBitmapToCache(fileName: String, bitmap: Bitmap): Boolean {
        return withContext(Dispatchers.IO) {
            val path =
                File(context.cacheDir, CACHE_FOLDER)

            // Creates the images folder on first use; without it, FileOutputStream would fail
            // because the parent directory is missing.
            path.mkdirs()

            val file = File(path, fileName)

            // use closes the stream even if compress throws, so no file handle leaks.
            FileOutputStream(file).use { out ->
                bitmap.compress(
                    Bitmap.CompressFormat.PNG,
                    IMAGE_QUALITY,
                    out
                )
            }
        }
    }

    /**
     * Pure delegation; the repository decides how the text reaches the system clipboard.
     */
    fun copyToClipboard(text: String) {
        clipboardRepository.copy(text)
    }

    /**
     * Holds only the latest cache write. Each write waits for the previous one before starting.
     */
    private var saveJob: Job? = null
    /**
     * Saves are launched here rather than in the caller's scope, so a write keeps running after
     * the calling coroutine finishes.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Returns null for a null name, a missing file or undecodable content.
     * BitmapFactory.decodeFile itself yields null in those cases, and the catch covers any
     * exception.
     */
    suspend fun getBitmap(fileName: String?): Bitmap? {
        // A null name returns before touching saveJob, so it never waits on a pending write.
        fileName ?: return null
        // Wait until a pending save of the image has finished
        saveJob?.join()

        // CACHE_FOLDER ends with a slash, so "images/" + "a.png" resolves to the same file that
        // saveBitmapToCache writes through File(path, fileName).
        return try {
            File(
                context.cacheDir,
                CACHE_FOLDER + fileName
            ).path.let { BitmapFactory.decodeFile(it) }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The result is the region's preferred list first, in its order, then every other Messenger
     * entry in declaration order. Only entries whose package is installed are kept. For example,
     * with regIpc "US", the six-entry US list leads, the remaining entries follow, and any
     * uninstalled ones drop out.
     */
    fun getAvailableMessengers(): List<Messenger> {
        val result = mutableListOf<Messenger>()
        val packages = mutableListOf<Messenger>()
        // regIpc is null when there is no user or no extras entry, which falls through to the else
        // list.
        val regIpc = userProvider.get()?.extras?.get(EXTRA_KEY_REG_IPC)
        // buildConfigProvider.isEnabled() is checked before any region, so when it is true its
        // list is used whatever regIpc holds. Region matching is exact and case-sensitive; an
        // unlisted or lowercase code takes else.
        val commonPackages: List<Messenger> =
            when {
                (buildConfigProvider.isEnabled()) -> listOf(
                    Messenger.WHATSAPP,
                    Messenger.TELEGRAM,
                    Messenger.VIBER,
                    Messenger.MESSAGES_BY_GOOGLE,
                    Messenger.VK,
                    Messenger.SNAPCHAT
                )
                (regIpc == "KZ") -> listOf(
                    Messenger.TELEGRAM,
                    Messenger.WHATSAPP,
                    Messenger.VK,
                    Messenger.VIBER,
                    Messenger.MESSAGES_BY_GOOGLE,
                    Messenger.SNAPCHAT
                )

                (regIpc == "RU") -> listOf(
                    Messenger.WHATSAPP,
                    Messenger.TELEGRAM,
                    Messenger.VIBER,
                    Messenger.MESSAGES_BY_GOOGLE,
                    Messenger.VK,
                    Messenger.SNAPCHAT
                )

                (regIpc == "UA") -> listOf(
                    Messenger.TELEGRAM,
                    Messenger.WHATSAPP,
                    Messenger.VK,
                    Messenger.VIBER,
                    Messenger.MESSAGES_BY_GOOGLE,
                    Messenger.SNAPCHAT
                )

                (regIpc == "US") -> listOf(
                    Messenger.WHATSAPP,
                    Messenger.FACEBOOK_MESSENGER,
                    Messenger.MESSAGES_BY_GOOGLE,
                    Messenger.VIBER,
                    Messenger.TELEGRAM,
                    Messenger.SNAPCHAT
                )

                (regIpc == "GB") -> listOf(
                    Messenger.WHATSAPP,
                    Messenger.TELEGRAM,
                    Messenger.FACEBOOK_MESSENGER,
                    Messenger.MESSAGES_BY_GOOGLE,
                    Messenger.VIBER,
                    Messenger.SNAPCHAT
                )

                (regIpc == "KR") -> listOf(
                    Messenger.KAKAO_TALK,
                    Messenger.LINE,
                    Messenger.TELEGRAM,
                    Messenger.VIBER,
                    Messenger.MESSAGES_BY_GOOGLE,
                    Messenger.SNAPCHAT
                )

                (regIpc == "JP") -> listOf(
                    Messenger.LINE,
                    Messenger.TELEGRAM,
                    Messenger.KAKAO_TALK,
                    Messenger.VIBER,
                    Messenger.MESSAGES_BY_GOOGLE,
                    Messenger.SNAPCHAT
                )

                (regIpc == "BR") -> listOf(
                    Messenger.WHATSAPP,
                    Messenger.FACEBOOK_MESSENGER,
                    Messenger.MESSAGES_BY_GOOGLE,
                    Messenger.VIBER,
                    Messenger.TELEGRAM,
                    Messenger.SNAPCHAT
                )

                (regIpc == "NZ") -> listOf(
                    Messenger.WHATSAPP,
                    Messenger.FACEBOOK_MESSENGER,
                    Messenger.MESSAGES_BY_GOOGLE,
                    Messenger.VIBER,
                    Messenger.TELEGRAM,
                    Messenger.SNAPCHAT
                )

                (regIpc == "CA") -> listOf(
                    Messenger.WHATSAPP,
                    Messenger.TELEGRAM,
                    Messenger.FACEBOOK_MESSENGER,
                    Messenger.MESSAGES_BY_GOOGLE,
                    Messenger.VIBER,
                    Messenger.SNAPCHAT
                )

                (regIpc == "PL") -> listOf(
                    Messenger.FACEBOOK_MESSENGER,
                    Messenger.WHATSAPP,
                    Messenger.TELEGRAM,
                    Messenger.MESSAGES_BY_GOOGLE,
                    Messenger.VIBER,
                    Messenger.SNAPCHAT
                )

                (regIpc == "CH") -> listOf(
                    Messenger.WHATSAPP,
                    Messenger.TELEGRAM,
                    Messenger.FACEBOOK_MESSENGER,
                    Messenger.MESSAGES_BY_GOOGLE,
                    Messenger.VIBER,
                    Messenger.SNAPCHAT
                )

                (regIpc == "HU") -> listOf(
                    Messenger.FACEBOOK_MESSENGER,
                    Messenger.WHATSAPP,
                    Messenger.VIBER,
                    Messenger.TELEGRAM,
                    Messenger.MESSAGES_BY_GOOGLE,
                    Messenger.SNAPCHAT
                )

                (regIpc == "NL") -> listOf(
                    Messenger.WHATSAPP,
                    Messenger.TELEGRAM,
                    Messenger.FACEBOOK_MESSENGER,
                    Messenger.MESSAGES_BY_GOOGLE,
                    Messenger.VIBER,
                    Messenger.SNAPCHAT
                )

                (regIpc == "AU") -> listOf(
                    Messenger.FACEBOOK_MESSENGER,
                    Messenger.WHATSAPP,
                    Messenger.MESSAGES_BY_GOOGLE,
                    Messenger.VIBER,
                    Messenger.TELEGRAM,
                    Messenger.SNAPCHAT
                )

                (regIpc == "IL") -> listOf(
                    Messenger.WHATSAPP,
                    Messenger.TELEGRAM,
                    Messenger.FACEBOOK_MESSENGER,
                    Messenger.MESSAGES_BY_GOOGLE,
                    Messenger.VIBER,
                    Messenger.SNAPCHAT
                )

                (regIpc == "FR") -> listOf(
                    Messenger.WHATSAPP,
                    Messenger.TELEGRAM,
                    Messenger.FACEBOOK_MESSENGER,
                    Messenger.MESSAGES_BY_GOOGLE,
                    Messenger.VIBER,
                    Messenger.SNAPCHAT
                )

                (regIpc == "DE") -> listOf(
                    Messenger.WHATSAPP,
                    Messenger.TELEGRAM,
                    Messenger.FACEBOOK_MESSENGER,
                    Messenger.MESSAGES_BY_GOOGLE,
                    Messenger.VIBER,
                    Messenger.SNAPCHAT
                )

                (regIpc == "IT") -> listOf(
                    Messenger.WHATSAPP,
                    Messenger.TELEGRAM,
                    Messenger.FACEBOOK_MESSENGER,
                    Messenger.MESSAGES_BY_GOOGLE,
                    Messenger.VIBER,
                    Messenger.SNAPCHAT
                )

                (regIpc == "TR") -> listOf(
                    Messenger.WHATSAPP,
                    Messenger.TELEGRAM,
                    Messenger.FACEBOOK_MESSENGER,
                    Messenger.MESSAGES_BY_GOOGLE,
                    Messenger.VIBER,
                    Messenger.SNAPCHAT
                )

                (regIpc == "ES") -> listOf(
                    Messenger.WHATSAPP,
                    Messenger.TELEGRAM,
                    Messenger.FACEBOOK_MESSENGER,
                    Messenger.MESSAGES_BY_GOOGLE,
                    Messenger.VIBER,
                    Messenger.SNAPCHAT
                )

                (regIpc == "SE") -> listOf(
                    Messenger.WHATSAPP,
                    Messenger.TELEGRAM,
                    Messenger.FACEBOOK_MESSENGER,
                    Messenger.MESSAGES_BY_GOOGLE,
                    Messenger.VIBER,
                    Messenger.SNAPCHAT
                )

                (regIpc == "RO") -> listOf(
                    Messenger.WHATSAPP,
                    Messenger.FACEBOOK_MESSENGER,
                    Messenger.MESSAGES_BY_GOOGLE,
                    Messenger.VIBER,
                    Messenger.TELEGRAM,
                    Messenger.SNAPCHAT
                )

                else -> listOf(
                    Messenger.WHATSAPP,
                    Messenger.TELEGRAM,
                    Messenger.FACEBOOK_MESSENGER,
                    Messenger.VIBER,
                    Messenger.MESSAGES_BY_GOOGLE,
                    Messenger.SNAPCHAT
                )
            }

        // The contains check in the loop below keeps entries already placed from being added
        // twice.
        packages.addAll(commonPackages)
        for (messenger in Messenger.entries)
            // isAllowedFor can exclude entries for one region even when they are not in the
            // preferred list.
            if (!commonPackages.contains(messenger) && isAllowedFor(messenger, regIpc))
                packages.add(messenger)

        // getPackageInfo throws NameNotFoundException for packages that are absent or not visible
        // to the app. On Android 11 and later, visibility depends on the app's package query
        // rules.
        packages.toList()
            .forEach { messenger ->
                try {
                    context.packageManager.getPackageInfo(messenger.packageName, 0)
                    result.add(messenger)
                } catch (e: PackageManager.NameNotFoundException) {
                    //nothing
                }
            }

        return result
    }

    /**
     * Returns false only when regIpc is "RU" and the messenger is one of the two entries listed.
     * Every other pair is allowed.
     */
    private fun isAllowedFor(messenger: Messenger, regIpc: String?): Boolean {
        return !(regIpc == "RU" && listOf(
            Messenger.FACEBOOK,
            Messenger.FACEBOOK_LITE
        ).contains(messenger))
    }

    /**
     * Builds a content URI for cacheDir/images/<fileName> using the authority from
     * buildConfigProvider. FileProvider throws IllegalArgumentException if that path is not
     * covered by the provider's configured roots. Unlike getBitmap, it does not wait on saveJob or
     * check that the file exists.
     */
    fun getShareUri(fileName: String?): Uri? {
        return fileName?.let {
            val file =
                File(context.cacheDir, CACHE_FOLDER + fileName)
            FileProvider.getUriForFile(
                context,
                buildConfigProvider.getAuthority(),
                file
            )
        }
    }

    /**
     * Records use of a feature by delegating to the success-case interactor.
     */
    fun recordSuccess(successCaseType: PaywallFeature) =
        successCaseInteractor.recordFunctionUsed(successCaseType)

    /**
     * Created with no replay and no buffer. emit with no collectors returns at once and the id is
     * lost; with collectors, emit suspends until each has taken it.
     */
    private val _packageIdFlow = MutableSharedFlow<String>()
    suspend fun emitPackageId(packageId: String) = _packageIdFlow.emit(packageId)
    val packageIdFlow: Flow<String> = _packageIdFlow

    /**
     * Each read calls observe() again, so each access gets the repository's flow anew rather than
     * a cached instance.
     */
    val clipboardFlow: Flow<String>
        get() = clipboardRepository.observe()
    /**
     * Delegates the decision to the success-case interactor using the feature and referrer.
     */
    fun canShowSuccessCase(successCaseType: PaywallFeature, referrer: String): Boolean =
        successCaseInteractor.shouldShowFunction(successCaseType, referrer)

    /**
     * The name is the config prefix, an underscore, the current epoch milliseconds and ".png". For
     * example, prefix "img" at 1000 gives "img_1000.png". Two saves in the same millisecond get
     * the same name, and the later write overwrites the earlier one.
     */
    fun saveBitmap(bitmap: Bitmap): String {
        val fileName =
            config.fileNamePrefix() + "_" + System.currentTimeMillis() + IMAGE_EXTENSION
        // A newer save runs after a pending one, so awaiting the latest write awaits all.
        val previousJob = saveJob
        // previousJob is captured before saveJob is reassigned; reading saveJob inside the new job
        // would make it join itself and never finish.
        saveJob = scope.launch {
            // Serializes writes, so getBitmap's single join on the newest job also covers every
            // earlier one.
            previousJob?.join()
            // The Boolean from saveBitmapToCache is not passed on; callers learn only the file
            // name.
            saveBitmapToCache(fileName, bitmap)
        }
        // Returned before the file exists on disk; readers must go through getBitmap, which waits
        // for the write.
        return fileName
    }

    /**
     * Returns false when the name is null, the cached file cannot be decoded, or no output stream
     * can be opened. Otherwise it re-encodes the decoded bitmap as PNG into the public Pictures
     * location.
     */
    suspend fun saveToGallery(fileName: String?): Boolean {
        return withContext(Dispatchers.IO) {
            fileName ?: return@withContext false
            // getBitmap also joins saveJob, so a gallery save right after saveBitmap waits for the
            // cache write.
            val bitmap = getBitmap(fileName) ?: return@withContext false

            // From API 29, files are added through MediaStore with a relative path and need no
            // direct file access. Older versions write straight into the shared Pictures
            // directory.
            val outputStream = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                context.contentResolver?.run {
                    val contentValues = ContentValues().apply {
                        put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                        put(MediaStore.MediaColumns.MIME_TYPE, MIME_TYPE_PNG)
                        put(
                            MediaStore.MediaColumns.RELATIVE_PATH,
                            Environment.DIRECTORY_PICTURES
                        )
                    }
                    // insert returns null if the entry cannot be created; the stream then stays
                    // null and the method returns false.
                    insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)?.let {
                        openOutputStream(it)
                    }
                }
            } else {
                // On versions before API 29 this path needs external storage write access. A
                // failure to open the stream is caught below and turned into null.
                val path =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                val file = File(path, fileName)
                try {
                    FileOutputStream(file)
                } catch (e: Exception) {
                    null
                }
            }

            // use closes the stream after writing. The `== true` comparison turns a null stream
            // into false.
            return@withContext outputStream?.use { out ->
                bitmap.compress(
                    Bitmap.CompressFormat.PNG,
                    IMAGE_QUALITY,
                    out
                )
                // Reached once compress has run. The Boolean from compress is not part of the
                // result.
                true
            } == true
        }
    }

    /**
     * CACHE_FOLDER must keep its trailing slash, because getBitmap and getShareUri concatenate it
     * directly with the file name.
     */
    private companion object {
        private const val CACHE_FOLDER = "images/"
        /**
         * Bitmap.compress ignores the quality value for the lossless PNG format, so this number
         * has no effect here.
         */
        private const val IMAGE_QUALITY = 70
        private const val IMAGE_EXTENSION = ".png"
        private const val MIME_TYPE_PNG = "image/png"
        /**
         * Key looked up in the user's extras to pick the region-specific messenger order.
         */
        private const val EXTRA_KEY_REG_IPC = "reg_ipc"
    }
}
