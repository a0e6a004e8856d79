/*
 * A closed set of user actions on a content card. Each subtype carries the card id and passes a
 * content type to the private base field.
 */
package unnamed

sealed class CardAction(
    open val cardId: Int,
    private val cardType: ContentType
) {
    data class PollAnswer(
        override val cardId: Int,
        val answerId: Int
    ) : CardAction(cardId, ContentType.POLL)

    /**
     * Like is the only subtype whose content type comes from the caller; every other subtype fixes
     * its type in the constructor call.
     */
    data class Like(
        override val cardId: Int,
        val isLiked: Boolean,
        val cardType: ContentType
    ) : CardAction(cardId, cardType)

    data class OpenSource(
        override val cardId: Int,
        val url: String
    ) : CardAction(cardId, ContentType.TEXT)

    data class ButtonPressed(
        override val cardId: Int,
        val link: String,
        val buttonId: Int
    ) : CardAction(cardId, ContentType.BUTTON)
}
