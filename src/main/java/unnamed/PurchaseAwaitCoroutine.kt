/*
 * Returns the authentication interactor's current user, wrapped in a Result.
 */
package unnamed

internal suspend fun PurchaseViewModel.awaitAuthenticatedUser(): Result<User> {
    return authenticationInteractor.getUser()
}
