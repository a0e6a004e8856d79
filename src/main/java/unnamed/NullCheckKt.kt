package unnamed

/** Returns true if this content holds no data. */
public fun ShapeFillContent.isResultNull(): Boolean {
    // True only when data is null; an empty but non-null value counts as present.
    return data == null
}
