/*
 * Keeps a navigation back-stack entry in parcelable form. The entry constructor copies the route,
 * destination id and arguments, and has the entry write its state into a new bundle. writeToParcel
 * and the parcel constructor move these four fields in one fixed order. createEntry builds a full
 * entry again from them for a given destination, host lifecycle state and view model.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.Lifecycle

@SuppressLint("BanParcelableUsage")
internal class BackStackEntryState : Parcelable {
    val route: String
    val destinationId: Int
    private val arguments: Bundle?
    private val savedState: Bundle

    constructor(entry: NavBackStackEntry) {
        route = entry.route
        destinationId = entry.destination.id
        arguments = entry.arguments
        savedState = Bundle()
        entry.saveState(savedState)
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them; a null route or
     * saved-state bundle makes the !! throw.
     */
    constructor(inParcel: Parcel) {
        route = inParcel.readString()!!
        destinationId = inParcel.readInt()
        arguments = inParcel.readBundle(BackStackEntryState::class.java.classLoader)
        savedState = inParcel.readBundle(BackStackEntryState::class.java.classLoader)!!
    }

    /**
     * Turns this BackStackEntryState into a full NavBackStackEntry.
     */
    fun createEntry(
        context: Context,
        destination: NavDestination,
        hostLifecycleState: Lifecycle.State,
        viewModel: NavViewModel?
    ): NavBackStackEntry {
        // Sets the argument bundle's class loader to the app's, so values of app classes in it can
        // be unparcelled.
        arguments?.classLoader = context.classLoader
        return NavBackStackEntry.create(
            context,
            destination,
            arguments,
            hostLifecycleState,
            viewModel,
            route,
            savedState
        )
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(route)
        parcel.writeInt(destinationId)
        parcel.writeBundle(arguments)
        parcel.writeBundle(savedState)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BackStackEntryState> =
            object : Parcelable.Creator<BackStackEntryState> {
                override fun createFromParcel(inParcel: Parcel) =
                    BackStackEntryState(inParcel)

                override fun newArray(size: Int) = arrayOfNulls<BackStackEntryState>(size)
            }
    }

}
