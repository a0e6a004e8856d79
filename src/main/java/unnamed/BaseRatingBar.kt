/*
 * Implements a five-star rating bar: touches preview a star count while the finger moves and
 * commit it through setRating when the gesture ends or is cancelled. setRating clamps the value,
 * redraws the stars from the subclass's binding and notifies the listener on a real change. The
 * rating survives state saving inside a parcelable that wraps the parent view state.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import kotlin.math.max
import kotlin.math.min
import org.nordatra.commonds.R

abstract class BaseRatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    private var ratingChangeListener: OnRatingBarChangeListener? = null

    /**
     * When true the rating may be zero, and a touch before the start edge clears it.
     */
    private var noRatingSupport = false
    /**
     * True only while a finished touch runs setRating, so the listener's fromUser flag is set for
     * user gestures alone.
     */
    private var isUserChange = false
    /**
     * Starts at 0, but every setRating call clamps it to 1..5, or to 0..5 when noRatingSupport is
     * on.
     */
    var rating: Int = 0
        private set

    interface OnRatingBarChangeListener {
        fun onRatingChanged(ratingBar: BaseRatingBar, rating: Int, fromUser: Boolean)
    }

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RatingBar, defStyleAttr, -1)
        noRatingSupport = a.getBoolean(R.styleable.RatingBar_noRatingSupport, false)
        a.recycle()
    }

    fun setOnRatingBarChangeListener(listener: OnRatingBarChangeListener?) {
        this.ratingChangeListener = listener
    }

    fun setOnRatingBarChangeListener(listener: (ratingBar: BaseRatingBar, rating: Int, fromUser: Boolean) -> Unit) {
        this.ratingChangeListener = FunctionalRatingListener(listener)
    }

    abstract val binding: RatingBarBinding

    /**
     * Star k is selected when rating is at least k; for example, 3 selects the first three stars
     * and 0 selects none.
     */
    private fun updateStars(rating: Int) {
        binding.star1.isSelected = rating > 0
        binding.star2.isSelected = rating > 1
        binding.star3.isSelected = rating > 2
        binding.star4.isSelected = rating > 3
        binding.star5.isSelected = rating > 4
    }

    fun clearOnRatingBarChangeListener() {
        this.ratingChangeListener = null
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        val savedState = state as? RatingSavedState
        val parcelable = if (savedState != null) {
            // Falls back to the saved state itself if it carries no parent state.
            savedState.parentState ?: state
        } else {
            state
        }
        super.onRestoreInstanceState(parcelable)
        // Without a saved rating this sets 0, which clamps to 1 unless noRatingSupport is on; the
        // listener fires with fromUser false if the value changed.
        setRating(savedState?.rating ?: 0)
    }

    override fun onSaveInstanceState(): Parcelable {
        return RatingSavedState(super.onSaveInstanceState(), rating)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Each star is taken to be one and a half times the view height wide, so a 40 px tall bar
        // gives 60 px per star.
        val elementWidth = (measuredHeight * 3) / 2
        val touchPoint = if (RtlChecker.isRtl()) {
            measuredWidth - event.x
        } else {
            event.x
        }
        val inBoundsTouchPoint = if (RtlChecker.isRtl()) {
            max(0f, min(measuredWidth.toFloat(), touchPoint))
        } else {
            max(0f, touchPoint)
        }
        // With 60 px stars, a touch at 130 px gives 130 / 60 = 2.16, truncated to 2, plus one for
        // 3 stars; the result is capped at 5 and is at least 1 because the point is clamped at 0.
        var rating = min(inBoundsTouchPoint.div(elementWidth).toInt().plus(1), 5)

        val outOfBounds = if (RtlChecker.isRtl()) {
            event.x > measuredWidth
        } else {
            event.x < 0
        }
        // A touch past the start edge yields 0 here instead of 1.
        if (noRatingSupport) {
            rating = if (outOfBounds) 0 else min((touchPoint.div(elementWidth)).toInt() + 1, 5)
        }
        // Moves only redraw the stars; the stored rating and the listener change once the gesture
        // ends.
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            isUserChange = true
            try {
                setRating(rating)
            } finally {
                isUserChange = false
            }
        } else {
            updateStars(rating)
        }
        return true
    }

    fun setNoRatingSupport(noRatingSupport: Boolean) {
        this.noRatingSupport = noRatingSupport
    }

    fun setRating(rating: Int) {
        val oldValue = this.rating
        // For example, setRating(7) stores 5, and setRating(0) stores 1 unless noRatingSupport is
        // on.
        this.rating = rating.coerceIn(if (noRatingSupport) 0 else 1, 5)

        updateStars(this.rating)

        if (oldValue != this.rating) {
            ratingChangeListener?.onRatingChanged(this, this.rating, isUserChange)
        }
    }

    private class FunctionalRatingListener(
        private val listener: (ratingBar: BaseRatingBar, rating: Int, fromUser: Boolean) -> Unit
    ) : OnRatingBarChangeListener {

        override fun onRatingChanged(ratingBar: BaseRatingBar, rating: Int, fromUser: Boolean) {
            listener.invoke(ratingBar, rating, fromUser)
        }
    }

    private class RatingSavedState : View.BaseSavedState {
        val rating: Int
        val parentState: Parcelable?

        constructor(parcelable: Parcelable?, rating: Int) : super(parcelable) {
            this.parentState = parcelable
            this.rating = rating
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // createFromParcel reads the parent state first and then the rating, so this write
            // order must stay the same.
            parcel.writeParcelable(parentState, flags)
            parcel.writeInt(rating)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<RatingSavedState> = object : Parcelable.Creator<RatingSavedState> {
                override fun createFromParcel(parcel: Parcel): RatingSavedState {
                    with(
                        RatingSavedState(
                            parcel.readParcelable(RatingSavedState::class.java.classLoader),
                            parcel.readInt()
                        )
                    ) {
                        return this
                    }
                }

                override fun newArray(size: Int): Array<RatingSavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
