package unnamed

/**
 * @property elements список эдемнтов, которые находятся в шторке
 * @property handler Прямоугольник, в который должен вписываться контент шторки по Y-координате.
 */
data class SheetState(
    var elements: List<SheetElement>,
    var handler: ContentRect?,
    var onEvent: ((event: String) -> Unit)?
) {
    /**
     * The empty companion object lets extensions be declared on SheetState.Companion.
     */
    companion object
}
