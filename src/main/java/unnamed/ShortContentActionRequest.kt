/*
 * Builds request bodies for user actions on short-content cards, serialised with Gson's
 * SerializedName keys as an action string plus a content object. Each content variant carries
 * card_id and card_type along with its own fields. The companion factories pair each action string
 * with its matching variant.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ShortContentActionRequest(
    @SerializedName("action") val action: String,
    @SerializedName("content") val content: ActionContent,
) {
    sealed class ActionContent {
        /**
         * A poll answer keeps card_type at its default of poll, and createEmojiClick relies on
         * that default.
         */
        data class ActionContentPoll(
            @SerializedName("option") val option: Int,
            @SerializedName("card_id") val cardId: Int,
            @SerializedName("card_type") val cardType: String = "poll",
        ) : ActionContent()

        data class ActionContentButton(
            @SerializedName("button_id") val buttonId: Int,
            @SerializedName("card_id") val cardId: Int,
            @SerializedName("card_type") val cardType: String = "button",
        ) : ActionContent()

        data class ActionContentLike(
            @SerializedName("like_type") val likeType: String,
            @SerializedName("card_id") val cardId: Int,
            @SerializedName("card_type") val cardType: String,
        ) : ActionContent()

        data class ActionContentSource(
            @SerializedName("card_id") val cardId: Int,
            @SerializedName("card_type") val cardType: String,
        ) : ActionContent()

        data class ActionContentShown(
            @SerializedName("tag") val tag: List<String>,
            @SerializedName("card_id") val cardId: Int,
            @SerializedName("card_type") val cardType: String,
        ) : ActionContent()
    }

    companion object {
        /**
         * The parameters come as cardId then buttonId, the opposite of the constructor order, so
         * named arguments keep them from swapping. createButtonClick(5, 2) gives button_id 2,
         * card_id 5 and card_type button.
         */
        fun createButtonClick(cardId: Int, buttonId: Int) = ShortContentActionRequest(
            action = "card_action_button_click",
            content = ActionContent.ActionContentButton(
                buttonId = buttonId,
                cardId = cardId
            )
        )

        /**
         * isLiked true sends like_type like and false sends unlike, both under the single
         * card_like_click action.
         */
        fun createLikeClick(cardId: Int, cardType: String, isLiked: Boolean) =
            ShortContentActionRequest(
                action = "card_like_click",
                content = ActionContent.ActionContentLike(
                    likeType = if (isLiked) "like" else "unlike",
                    cardId = cardId,
                    cardType = cardType
                )
            )

        /**
         * The answer id is sent under the option key.
         */
        fun createEmojiClick(cardId: Int, answerId: Int) =
            ShortContentActionRequest(
                action = "emoji_click",
                content = ActionContent.ActionContentPoll(
                    cardId = cardId,
                    option = answerId,
                )
            )

        /**
         * tag is passed through unchanged and serialised as a JSON array of strings.
         */
        fun createCardShown(cardId: Int, cardType: String, tag : List<String>) =
            ShortContentActionRequest(
                action = "card_display",
                content = ActionContent.ActionContentShown(
                    tag = tag,
                    cardId = cardId,
                    cardType = cardType
                )
            )

        /**
         * card_type is fixed to text here, unlike the like and shown factories, which take it from
         * the caller.
         */
        fun createSourceClick(cardId: Int) =
            ShortContentActionRequest(
                action = "card_source_click",
                content = ActionContent.ActionContentSource(
                    cardId = cardId,
                    cardType = "text"
                )
            )
    }
}
