package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

import org.nordatra.support.realtime.R;

/**
 * Typed view holder for the realtime popup's layout (fragment_realtime): its picture, the
 * animation drawn over it and the button that opens the plans.
 */
public final class FragmentRealtimeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LottieAnimationView animation;

    @NonNull
    public final MaterialButton chooseButton;

    @NonNull
    public final AppCompatImageView icon;

    private FragmentRealtimeBinding(@NonNull LinearLayout rootView, @NonNull LottieAnimationView animation,
            @NonNull MaterialButton chooseButton, @NonNull AppCompatImageView icon) {
        this.rootView = rootView;
        this.animation = animation;
        this.chooseButton = chooseButton;
        this.icon = icon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRealtimeBinding bind(@NonNull View view) {
        int id = R.id.animation;
        LottieAnimationView animation = view.findViewById(id);
        if (animation != null) {
            id = R.id.chooseButton;
            MaterialButton chooseButton = view.findViewById(id);
            if (chooseButton != null) {
                id = R.id.icon;
                AppCompatImageView icon = view.findViewById(id);
                if (icon != null) {
                    return new FragmentRealtimeBinding((LinearLayout) view, animation, chooseButton, icon);
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
