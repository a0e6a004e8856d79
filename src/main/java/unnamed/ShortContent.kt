/*
 * Models short content cards that Gson reads into three sealed variants: plain text, text with a
 * button action, and a poll. Each variant holds its serialized fields as private constructor
 * properties and overrides the base getters to return them. The base class keeps @Transient fields
 * with defaults behind open getters, and every shown variant overrides those getters. The button
 * and poll variants reuse ShortContentText.SourceLink for their source.
 */
package unnamed

import com.google.gson.annotations.SerializedName

sealed class ShortContent : CardContent() {

    /**
     * Because the field is transient, Gson neither reads nor writes it; each variant's getId
     * returns that variant's own serialized id instead.
     */
    @Transient
    private var id: Int = 0

    @Transient
    private var title: String = ""

    @Transient
    private var text: String? = null

    @Transient
    private var source: ShortContentText.SourceLink? = null

    @Transient
    private var likes: Int = 0

    @Transient
    private var tags: List<String>? = null

    data class ShortContentText(
        @SerializedName("id")
        private val id: Int,
        @SerializedName("subType")
        private val subType: ContentType,
        @SerializedName("title")
        private val title: String,
        @SerializedName("text")
        private val text: String?,
        @SerializedName("likes")
        private val likes: Int,
        @SerializedName("tags")
        private val tags: List<String>?,
        @SerializedName("source")
        private val source: SourceLink?
    ) : ShortContent() {

        override fun getId(): Int {
            return id
        }

        override fun getLikes(): Int {
            return likes
        }

        override fun getSource(): SourceLink? {
            return source
        }

        override fun getTags(): List<String>? {
            return tags
        }

        override fun getText(): String? {
            return text
        }

        override fun getTitle(): String {
            return title
        }

        /**
         * Both fields are nullable, so callers must handle a source that has no title or no link.
         */
        data class SourceLink(
            @SerializedName("title")
            private val title: String?,
            @SerializedName("link")
            private val link: String?
        ) {
            fun getLink(): String? {
                return link
            }

            fun getTitle(): String? {
                return title
            }
        }
    }

    /**
     * Card with a call to action: it has the same fields as ShortContentText plus a ButtonAction
     * read from the "button" key.
     */
    data class ShortContentButton(
        @SerializedName("id")
        private val id: Int,
        @SerializedName("subType")
        private val subType: ContentType,
        @SerializedName("title")
        private val title: String,
        @SerializedName("text")
        private val text: String?,
        @SerializedName("likes")
        private val likes: Int,
        @SerializedName("tags")
        private val tags: List<String>?,
        @SerializedName("source")
        private val source: ShortContentText.SourceLink?,
        @SerializedName("button")
        private val button: ButtonAction
    ) : ShortContent() {

        override fun getId(): Int {
            return id
        }

        override fun getLikes(): Int {
            return likes
        }

        override fun getSource(): ShortContentText.SourceLink? {
            return source
        }

        override fun getTags(): List<String>? {
            return tags
        }

        override fun getText(): String? {
            return text
        }

        override fun getTitle(): String {
            return title
        }

        fun getButton(): ButtonAction {
            return button
        }

        /**
         * Describes the button's action; type and link are kept as the strings received and are
         * not parsed here.
         */
        data class ButtonAction(
            @SerializedName("id")
            private val id: Int,
            @SerializedName("type")
            private val type: String,
            @SerializedName("text")
            private val text: String,
            @SerializedName("link")
            private val link: String
        ) {
            fun getId(): Int {
                return id
            }

            fun getLink(): String {
                return link
            }

            fun getText(): String {
                return text
            }

            fun getType(): String {
                return type
            }
        }

    }

    /**
     * Poll card with the same shared fields plus a PollAction read from the "poll" key.
     */
    data class ShortContentPoll(
        @SerializedName("id")
        private val id: Int,
        @SerializedName("subType")
        private val subType: ContentType,
        @SerializedName("title")
        private val title: String,
        @SerializedName("text")
        private val text: String?,
        @SerializedName("likes")
        private val likes: Int,
        @SerializedName("tags")
        private val tags: List<String>?,
        @SerializedName("source")
        private val source: ShortContentText.SourceLink?,
        @SerializedName("poll")
        private val poll: PollAction
    ) : ShortContent() {

        override fun getId(): Int {
            return id
        }

        override fun getLikes(): Int {
            return likes
        }

        override fun getSource(): ShortContentText.SourceLink? {
            return source
        }

        override fun getTags(): List<String>? {
            return tags
        }

        override fun getText(): String? {
            return text
        }

        override fun getTitle(): String {
            return title
        }

        fun getPoll(): PollAction {
            return poll
        }

        /**
         * answers holds the choices offered, while response is nullable and answers is not.
         */
        data class PollAction(
            @SerializedName("response")
            private val response: String?,
            @SerializedName("answers")
            private val answers: List<String>
        ) {
            fun getAnswers(): List<String> {
                return answers
            }

            fun getResponse(): String? {
                return response
            }
        }
    }

    /**
     * The base getters return the transient defaults: 0, "" or null.
     */
    open fun getId(): Int {
        return id
    }

    open fun getLikes(): Int {
        return likes
    }

    open fun getSource(): ShortContentText.SourceLink? {
        return source
    }

    open fun getTags(): List<String>? {
        return tags
    }

    open fun getText(): String? {
        return text
    }

    open fun getTitle(): String {
        return title
    }
}
