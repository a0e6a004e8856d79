/*
 * Writes a fixed debug line for each informer event under the presenter's tag.
 */
package unnamed

private object InformerLogger {
    fun logInformer(event: InformerEvent) {
        Logger.tag("MapMainPresenter").debug("Informer")
    }
}
