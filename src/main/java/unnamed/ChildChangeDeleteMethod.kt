package unnamed

/** What the child's delete-photo prompt reports under ChildChangeDeleteDialogFragmentMethod. */
enum class ChildChangeDeleteMethod {
    DELETE,
    CLOSE,
}
