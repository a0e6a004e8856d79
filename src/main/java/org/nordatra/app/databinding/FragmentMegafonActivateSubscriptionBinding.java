/*
 * Resolves twenty-one child views of one layout whose root is a FrameLayout and holds them in
 * final fields. The two inflate overloads produce that view and hand it to bind. bind looks the
 * children up one after another, each lookup nested inside the success of the previous one, and
 * constructs the object only when all are found. The first absent child ends the chain with a
 * NullPointerException naming its resource. After construction every field is final, so the object
 * is a fixed set of references into that single view tree.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.app.newarch.screen.child_onboarding.code.InputCodeEditText;
import org.nordatra.uikit.combos.IconBlock;

public final class FragmentMegafonActivateSubscriptionBinding implements ViewBinding {
    public final AppCompatImageView back;
    @NonNull
    public final AppCompatImageView close;
    /**
     * The four code inputs are separate fields rather than an array. bind looks them up in numeric
     * order, so if codeEditText2 and codeEditText4 are both missing, the error names
     * codeEditText2.
     */
    @NonNull
    public final InputCodeEditText codeEditText1;
    @NonNull
    public final InputCodeEditText codeEditText2;
    @NonNull
    public final InputCodeEditText codeEditText3;
    @NonNull
    public final InputCodeEditText codeEditText4;
    @NonNull
    public final LinearLayout codeInputBlock;
    @NonNull
    public final TextView infoMegafon;
    @NonNull
    public final AppCompatImageView logoOperator;
    @NonNull
    public final NestedScrollView nsRootKsConfirmCode;
    @NonNull
    public final IconBlock pingoImage;
    /**
     * Typed as plain View, so any view class under this id is accepted and this lookup cannot fail
     * with ClassCastException.
     */
    @NonNull
    public final View progress;
    @NonNull
    public final FrameLayout progressLayout;
    public final TextView retryCode;
    @NonNull
    public final AppCompatButton sendCode;
    @NonNull
    public final TextView timeout;
    @NonNull
    public final TextView titleSms;
    @NonNull
    public final ConstraintLayout topBar;
    @NonNull
    public final ConstraintLayout topBarInput;
    @NonNull
    public final TextView tvWrongCode;
    @NonNull
    public final FrameLayout webViewContainer;

    /**
     * Holds the same view object that bind received, under its FrameLayout type. All other fields
     * were found among its descendants.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * The constructor is private, so instances come only from bind, which guarantees every
     * argument is non-null. Many parameters share a type, for example topBar and topBarInput or
     * the four code inputs. An argument swapped in the call from bind would still compile and
     * silently bind the wrong view, so the order must match exactly.
     */
    private FragmentMegafonActivateSubscriptionBinding(@NonNull FrameLayout rootView, AppCompatImageView back, @NonNull AppCompatImageView close, @NonNull InputCodeEditText codeEditText1, @NonNull InputCodeEditText codeEditText2, @NonNull InputCodeEditText codeEditText3, @NonNull InputCodeEditText codeEditText4, @NonNull LinearLayout codeInputBlock, @NonNull TextView infoMegafon, @NonNull AppCompatImageView logoOperator, @NonNull NestedScrollView nsRootKsConfirmCode, @NonNull IconBlock pingoImage, @NonNull View progress, @NonNull FrameLayout progressLayout, TextView retryCode, @NonNull AppCompatButton sendCode, @NonNull TextView timeout, @NonNull TextView titleSms, @NonNull ConstraintLayout topBar, @NonNull ConstraintLayout topBarInput, @NonNull TextView tvWrongCode, @NonNull FrameLayout webViewContainer) {
        this.rootView = rootView;
        this.back = back;
        this.close = close;
        this.codeEditText1 = codeEditText1;
        this.codeEditText2 = codeEditText2;
        this.codeEditText3 = codeEditText3;
        this.codeEditText4 = codeEditText4;
        this.codeInputBlock = codeInputBlock;
        this.infoMegafon = infoMegafon;
        this.logoOperator = logoOperator;
        this.nsRootKsConfirmCode = nsRootKsConfirmCode;
        this.pingoImage = pingoImage;
        this.progress = progress;
        this.progressLayout = progressLayout;
        this.retryCode = retryCode;
        this.sendCode = sendCode;
        this.timeout = timeout;
        this.titleSms = titleSms;
        this.topBar = topBar;
        this.topBarInput = topBarInput;
        this.tvWrongCode = tvWrongCode;
        this.webViewContainer = webViewContainer;
    }

    @NonNull
    public static FragmentMegafonActivateSubscriptionBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Equivalent to the three-argument overload with a null parent and no attaching, so the
        // result is detached and its root has no LayoutParams.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentMegafonActivateSubscriptionBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false so that the inflated layout root, not viewGroup, is returned and
        // can be handed to bind. viewGroup only contributes layout params.
        View inflate = layoutInflater.inflate(R.layout.fragment_megafon_activate_subscription, viewGroup, false);
        if (attachToParent) {
            // viewGroup must not be null here; a true flag with a null parent makes addView throw
            // NullPointerException.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static FragmentMegafonActivateSubscriptionBinding bind(@NonNull View view) {
        // The ids come from several R classes, but only the int value is used for the lookup, so
        // each must be the id this layout assigns. id is reassigned before every lookup and
        // therefore names the view that failed.
        int id = ru.gdemoideti.parent.R.id.back;
        AppCompatImageView back = ViewBindings.findChildViewById(view, id);
        if (back != null) {
            id = org.nordatra.auth.R.id.close;
            AppCompatImageView close = ViewBindings.findChildViewById(view, id);
            if (close != null) {
                id = ru.gdemoideti.parent.R.id.codeEditText1;
                // Each typed assignment throws ClassCastException if the layout puts a different view class
                // under this id. A missing view returns null and falls through to the exception.
                InputCodeEditText codeEditText1 = ViewBindings.findChildViewById(view, id);
                if (codeEditText1 != null) {
                    id = ru.gdemoideti.parent.R.id.codeEditText2;
                    InputCodeEditText codeEditText2 = ViewBindings.findChildViewById(view, id);
                    if (codeEditText2 != null) {
                        id = ru.gdemoideti.parent.R.id.codeEditText3;
                        InputCodeEditText codeEditText3 = ViewBindings.findChildViewById(view, id);
                        if (codeEditText3 != null) {
                            id = ru.gdemoideti.parent.R.id.codeEditText4;
                            InputCodeEditText codeEditText4 = ViewBindings.findChildViewById(view, id);
                            if (codeEditText4 != null) {
                                // Each step runs only after the previous view was found, so later
                                // views are never searched once one is missing. If
                                // code_input_block is absent, none of the fifteen lookups from
                                // infoMegafon through webViewContainer runs, and the message names
                                // code_input_block.
                                id = R.id.code_input_block;
                                LinearLayout codeInputBlock = ViewBindings.findChildViewById(view, id);
                                if (codeInputBlock != null) {
                                    id = R.id.infoMegafon;
                                    TextView infoMegafon = ViewBindings.findChildViewById(view, id);
                                    if (infoMegafon != null) {
                                        id = R.id.logo_operator;
                                        AppCompatImageView logoOperator = ViewBindings.findChildViewById(view, id);
                                        if (logoOperator != null) {
                                            id = ru.gdemoideti.parent.R.id.ns_root_ks_confirm_code;
                                            NestedScrollView nsRootKsConfirmCode = ViewBindings.findChildViewById(view, id);
                                            if (nsRootKsConfirmCode != null) {
                                                id = R.id.pingo_image;
                                                IconBlock pingoImage = ViewBindings.findChildViewById(view, id);
                                                if (pingoImage != null) {
                                                    id = ru.gdemoideti.parent.R.id.progress;
                                                    View progress = ViewBindings.findChildViewById(view, id);
                                                    if (progress != null) {
                                                        id = ru.gdemoideti.parent.R.id.progressLayout;
                                                        FrameLayout progressLayout = ViewBindings.findChildViewById(view, id);
                                                        if (progressLayout != null) {
                                                            id = ru.gdemoideti.parent.R.id.retry_code;
                                                            // retryCode is checked like the others even though
                                                            // its field has no @NonNull, so a layout without
                                                            // retry_code cannot be bound at all.
                                                            TextView retryCode = ViewBindings.findChildViewById(view, id);
                                                            if (retryCode != null) {
                                                                id = ru.gdemoideti.parent.R.id.sendCode;
                                                                AppCompatButton sendCode = ViewBindings.findChildViewById(view, id);
                                                                if (sendCode != null) {
                                                                    id = ru.gdemoideti.parent.R.id.timeout;
                                                                    TextView timeout = ViewBindings.findChildViewById(view, id);
                                                                    if (timeout != null) {
                                                                        id = R.id.title_sms;
                                                                        TextView titleSms = ViewBindings.findChildViewById(view, id);
                                                                        if (titleSms != null) {
                                                                            id = R.id.topBar;
                                                                            // topBar and topBarInput are both ConstraintLayout.
                                                                            // Exchanging their two ids would still compile and
                                                                            // bind without error, so only the ids keep the
                                                                            // fields apart.
                                                                            ConstraintLayout topBar = ViewBindings.findChildViewById(view, id);
                                                                            if (topBar != null) {
                                                                                id = R.id.topBarInput;
                                                                                ConstraintLayout topBarInput = ViewBindings.findChildViewById(view, id);
                                                                                if (topBarInput != null) {
                                                                                    id = ru.gdemoideti.parent.R.id.tvWrongCode;
                                                                                    TextView tvWrongCode = ViewBindings.findChildViewById(view, id);
                                                                                    if (tvWrongCode != null) {
                                                                                        id = R.id.webViewContainer;
                                                                                        // This is the last lookup; reaching the constructor
                                                                                        // below means all twenty-one children were found.
                                                                                        FrameLayout webViewContainer = ViewBindings.findChildViewById(view, id);
                                                                                        if (webViewContainer != null) {
                                                                                            // The root is cast to FrameLayout only after every
                                                                                            // child lookup succeeds. A wrong root type therefore
                                                                                            // shows up as ClassCastException only for layouts
                                                                                            // that contain all the ids; otherwise the
                                                                                            // missing-view exception comes first.
                                                                                            return new FragmentMegafonActivateSubscriptionBinding((FrameLayout) view, back, close, codeEditText1, codeEditText2, codeEditText3, codeEditText4, codeInputBlock, infoMegafon, logoOperator, nsRootKsConfirmCode, pingoImage, progress, progressLayout, retryCode, sendCode, timeout, titleSms, topBar, topBarInput, tvWrongCode, webViewContainer);
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the id whose lookup failed. getResourceName turns it into the
        // package:type/name form for the message, and throws Resources.NotFoundException itself if
        // the id is unknown to these resources.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the very view that was passed to bind, with no lookup or copy.
        return this.rootView;
    }
}
