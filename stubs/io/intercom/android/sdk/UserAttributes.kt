// Stand-in for the Intercom SDK (not served by a registry): only the members the app calls.
package io.intercom.android.sdk

class UserAttributes private constructor(val values: Map<String, Any?>) {

    class Builder {
        private val values = LinkedHashMap<String, Any?>()

        fun withCustomAttribute(key: String, value: Any?) = apply { values[key] = value }

        fun withPhone(phone: String) = apply { values["phone"] = phone }

        fun withName(name: String) = apply { values["name"] = name }

        fun withLanguageOverride(language: String) = apply { values["language_override"] = language }

        fun build() = UserAttributes(values.toMap())
    }
}

class IntercomError(val errorCode: Int, val errorMessage: String)

interface IntercomStatusCallback {
    fun onSuccess()

    fun onFailure(intercomError: IntercomError)
}
