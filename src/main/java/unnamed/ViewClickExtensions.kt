package unnamed

import android.view.View

/** Runs [onClick] with the clicked view on each click of this view. */
fun View.setOnClick(onClick: (View) -> Unit) = setOnClickListener { onClick(it) }
