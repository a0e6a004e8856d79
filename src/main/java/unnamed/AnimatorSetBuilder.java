/*
 * Collects PropertyAnimators and, when start() runs, applies a shared duration, interpolator and
 * listener to each one, then reports one start and one end for the whole group. Setters and add do
 * nothing while started is true; start sets it, and cancel and clearRunning clear it. When a
 * listener is set, every animator reports to internalListener. That listener forwards only the
 * first start. Once as many ends as there are animators have arrived, it forwards one end, resets
 * its counters and clears started so the builder can run again.
 */
package unnamed;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;

/**
 * Starts a group of view animators with a shared duration, interpolator and listener.
 */
public class AnimatorSetBuilder {
    /**
     * A negative value, such as the default -1, leaves each animator's own duration untouched in
     * start().
     */
    private long duration = -1L;
    private Interpolator interpolator;
    ViewAnimationListener listener;
    private boolean started;

    final ArrayList<PropertyAnimator> animators = new ArrayList<>();

    /**
     * Its started field is separate from the builder's and only stops a start being forwarded once
     * per animator. Example: with three animators, the third onAnimationEnd makes viewsDone equal
     * 3, which fires listener.onAnimationEnd(null) and calls reset.
     */
    private final ViewAnimationListenerAdapter internalListener = new ViewAnimationListenerAdapter() {
        private int viewsDone = 0;
        private boolean started = false;

        @Override
        public void onAnimationEnd(View view) {
            if (++viewsDone == animators.size()) {
                if (listener != null) {
                    listener.onAnimationEnd(null);
                }
                reset();
            }
        }

        @Override
        public void onAnimationStart(View view) {
            if (started) {
                return;
            }
            started = true;
            if (listener != null) {
                listener.onAnimationStart(null);
            }
        }

        void reset() {
            viewsDone = 0;
            started = false;
            clearRunning();
        }
    };

    public void cancel() {
        if (!started) {
            return;
        }

        for (PropertyAnimator animator : animators) {
            animator.cancel();
        }
        started = false;
    }

    void clearRunning() {
        started = false;
    }

    public AnimatorSetBuilder add(PropertyAnimator animator) {
        if (!started) {
            animators.add(animator);
        }

        return this;
    }

    /**
     * Unlike add, this appends even while started. The delay given to next is the duration
     * animator has at this moment, so a shared duration applied later by start() does not change
     * it.
     */
    public AnimatorSetBuilder addChained(PropertyAnimator animator, PropertyAnimator next) {
        animators.add(animator);
        next.setStartDelay(animator.getDuration());
        animators.add(next);

        return this;
    }

    public AnimatorSetBuilder setDuration(long duration) {
        if (!started) {
            this.duration = duration;
        }

        return this;
    }

    public AnimatorSetBuilder setInterpolator(Interpolator interpolator) {
        if (!started) {
            this.interpolator = interpolator;
        }

        return this;
    }

    public AnimatorSetBuilder setListener(ViewAnimationListener listener) {
        if (!started) {
            this.listener = listener;
        }

        return this;
    }

    public void start() {
        if (started) {
            return;
        }

        for (PropertyAnimator animator : animators) {
            if (duration >= 0) {
                animator.setDuration(duration);
            }

            if (interpolator != null) {
                animator.setInterpolator(interpolator);
            }

            // internalListener is attached only when a listener exists, so without one neither the
            // group callbacks nor the reset after the last end take place.
            if (listener != null) {
                animator.setListener(internalListener);
            }

            animator.start();
        }

        started = true;
    }

}
