package unnamed

/** What the place-name dialog does once: a free name was chosen (trimmed). */
sealed class SetNameEffect {
    data class SaveSuccess(val name: String) : SetNameEffect()
}
