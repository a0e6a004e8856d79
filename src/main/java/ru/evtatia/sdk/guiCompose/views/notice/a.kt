package ru.evtatia.sdk.guiCompose.views.notice

/** A notice: a short message shown at the bottom of a screen. `b(text)` makes an error's, `d(text)` a success's; `e(state)` shows it. */
class a private constructor(val message: String) {

    suspend fun e(state: j) {
        state.show(this)
    }

    companion object {
        fun b(message: String): a = a(message)

        fun d(message: String): a = a(message)
    }
}
