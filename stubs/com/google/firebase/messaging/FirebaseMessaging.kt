// Stand-in for Firebase Cloud Messaging (no push service here): only the members the app calls.
// Every request fails, as it does on a device without a push service.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import java.io.IOException

class FirebaseMessaging private constructor() {

    val token: Task<String>
        get() = Task(null, IOException("SERVICE_NOT_AVAILABLE"))

    fun deleteToken(): Task<Void> = Task(null, IOException("SERVICE_NOT_AVAILABLE"))

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
