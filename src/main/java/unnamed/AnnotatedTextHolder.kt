package unnamed

/**
 * Holds an optional annotated text.
 */
interface AnnotatedTextHolder {

    val text: AnnotatedString?

    fun setText(annotatedString: AnnotatedString)

    fun hasText(): Boolean {
        // False both when text is null and when it is empty.
        return text?.length?.let { it > 0 } ?: false
    }
}
