package unnamed

/**
 * What a place's history shows while it has no events: the picture, the texts, the button, and
 * whether a notification preview (titled [additionTitle]) shows in the picture.
 */
data class NoDataState(
    val title: String,
    val subtitle: String,
    val buttonTitle: String,
    val additionTitle: String? = null,
    val image: IllustrationType,
    val isShowNotificationPrompt: Boolean,
)
