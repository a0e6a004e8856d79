package unnamed

/** What the success case's share sheet shows. */
data class ShareState(
    val title: String,
    val subtitle: String,
    val shareLink: String,
    val showShareBlock: Boolean,
    val buttonText: String,
    val illustrationType: IllustrationType,
)
