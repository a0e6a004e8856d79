/*
 * needsUpdate is true when an update is forced, or when nothing is persisted and the repository's
 * network check passes; proceed marks the screen shown, then opens main if a phone is stored, else
 * login.
 */
package unnamed

class NavigationInteractor(
    private val router: Router,
    private val repository: MegafonRepository,
    private val dataSource: DataSource
) {
    fun refresh() {
        repository.requestPhone()
    }

    fun needsUpdate(): Boolean {
        return dataSource.isUpdateForced() || !repository.isPersisted() && repository.isMegafonNetwork()
    }

    fun proceed() {
        repository.markShown()
        if (repository.getPhone() != null) {
            router.openMain()
        } else {
            router.openLogin(true)
        }
    }
}
