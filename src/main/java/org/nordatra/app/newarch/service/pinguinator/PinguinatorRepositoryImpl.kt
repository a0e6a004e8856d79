/*
 * Keeps a map-pin setting stored as a JSON string in a user setting under one key, and publishes
 * it as an Available or Unavailable result. A BehaviorSubject starting at Unavailable holds the
 * latest result. It is seeded from the current parent user at construction and refreshed whenever
 * the user manager's observer reports a parent user. URL and enabled changes rewrite the JSON on
 * the user and save it through updateUserData; enable also calls the remote on or off endpoint.
 */
package org.nordatra.app.newarch.service.pinguinator

import androidx.lifecycle.Observer

import com.google.gson.Gson

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import org.nordatra.auth.ParentUser
import org.nordatra.auth.User
import org.nordatra.auth.UserManager

class PinguinatorRepositoryImpl(
  private val userManager: UserManager,
  private val pingoApi: ApiSettingsPingo
) : PinguinatorRepository {

  private val penguinSubject = BehaviorSubject.createDefault<PenguinResult>(PenguinResult.Unavailable)

  /**
   * The subject starts with a default and only receives non-null results, so this non-null
   * assertion holds.
   */
  private val penguinResult: PenguinResult
    get() = penguinSubject.value!!

  /**
   * A null or non-parent user is ignored in onUserChanged, so the last published result stays in
   * place.
   */
  private val userObserver = Observer<User?> { user ->
    onUserChanged(user)
  }

  init {
    userManager.userObserver.observeForever(userObserver)
    (userManager.user as? ParentUser)?.let {
      penguinSubject.onNext(penguinResultFromUser(it))
    }
  }

  // The penguin's "type 1" as enabled == 1 is a guess.
  override fun isEnabledPingo(): Boolean = getPenguinFromUser(userManager.user)?.enabled == 1

  override fun observe(): Observable<PenguinResult> = penguinSubject

  override fun getLastResult(): PenguinResult = penguinResult

  override fun changeUrl(url: String) {
    val parentUser = (userManager.user as? ParentUser) ?: return
    // Does nothing when there is no parent user or no parsed setting.
    val available = (penguinResult as? PenguinResult.Available) ?: return
    updatePingoUrl(url, available.penguin, parentUser)
  }

  override fun enable(enabled: Boolean): Completable {
    val parentUser = (userManager.user as? ParentUser) ?: return Completable.error(
      Throwable(
        "Ерунда какая-то"
      )
    )
    if (penguinResult == PenguinResult.Unavailable) {
      return Completable.error(Throwable("Ерунда какая-то"))
    }
    val penguin = (penguinResult as PenguinResult.Available).penguin
    // Compares against the 0/1 int form: for example, enable(true) with a stored 1 completes at
    // once, with no write and no request.
    if (penguin.enabled == (if (enabled) 1 else 0)) {
      return Completable.complete()
    }
    // The local setting is saved before the request is subscribed, so the stored flag changes even
    // if the request fails.
    updatePingoEnabled(if (enabled) 1 else 0, penguin, parentUser)
    val request = if (enabled) {
      pingoApi.setOnSetting(parentUser.token)
    } else {
      pingoApi.setOffSetting(parentUser.token)
    }
    return request
      .subscribeOn(Schedulers.io())
      .toCompletable()
  }

  private fun updatePingoUrl(url: String, penguin: Penguin, parentUser: ParentUser) {
    // The arg map is copied before the "url" key is added or replaced, so the original penguin's
    // map is left unchanged and its other arguments are kept.
    val mutableUrlArgument = penguin.action.arg.toMutableMap()
    mutableUrlArgument["url"] = url
    val newPenguin = penguin.copy(action = penguin.action.copy(arg = mutableUrlArgument))
    val json = Gson().toJson(newPenguin)
    parentUser.setSetting(settingsPinguinatorKey, json)
    userManager.updateUserData(parentUser)
  }

  private fun updatePingoEnabled(enabled: Int, penguin: Penguin, parentUser: ParentUser) {
    val newPenguin = penguin.copy(enabled = enabled)
    val json = Gson().toJson(newPenguin)
    parentUser.setSetting(settingsPinguinatorKey, json)
    userManager.updateUserData(parentUser)
  }

  private fun onUserChanged(user: User?) {
    (user as? ParentUser)?.let { penguinSubject.onNext(penguinResultFromUser(it)) }
  }

  private fun getPenguinFromUser(user: User?): Penguin? {
    val json = user?.getSetting(settingsPinguinatorKey)
    return try {
      // A missing setting gives null without parsing, and a parse exception is caught, so both
      // lead to Unavailable.
      json?.let { Gson().fromJson(json, Penguin::class.java) }
    } catch (e: Exception) {
      null
    }
  }

  private fun penguinResultFromUser(user: ParentUser): PenguinResult {
    val penguin = getPenguinFromUser(user)
    return if (penguin == null) {
      PenguinResult.Unavailable
    } else {
      PenguinResult.Available(penguin)
    }
  }

  companion object {
    const val settingsPinguinatorKey = "pingoOnMap"
  }
}
