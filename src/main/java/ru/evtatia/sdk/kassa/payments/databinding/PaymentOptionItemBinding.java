/*
 * Inflates the ym_item_payment_option layout into the parent and pairs a delete button with the
 * option content inside it. The content child is passed to PaymentOptionContentBinding.bind, which
 * checks its own five children. This method can therefore throw for a missing delete or item view,
 * or for any view missing inside item.
 */
package ru.evtatia.sdk.kassa.payments.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ru.evtatia.sdk.kassa.payments.R;

import androidx.viewbinding.ViewBinding;
import unnamed.ViewFinder;

public final class PaymentOptionItemBinding implements ViewBinding {
    public final FrameLayout rootView;

    public final ImageView deleteButton;

    public final PaymentOptionContentBinding item;

    public PaymentOptionItemBinding(FrameLayout rootView, ImageView deleteButton,
                                    PaymentOptionContentBinding item) {
        this.rootView = rootView;
        this.deleteButton = deleteButton;
        this.item = item;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static PaymentOptionItemBinding inflate(LayoutInflater inflater,
                                                   ViewGroup parent) {
        View root = inflater.inflate(R.layout.ym_item_payment_option, parent, false);
        parent.addView(root);
        int id;
        {
            ImageView deleteButton;
            // The view with ID delete is stored in the field deleteButton. Delete is checked
            // before item, so if both are absent the message names delete.
            if ((deleteButton = (ImageView) ViewFinder.find(root, R.id.delete)) != null) {
                View item;
                if ((item = ViewFinder.find(root, R.id.item)) != null) {
                    PaymentOptionContentBinding itemBinding = PaymentOptionContentBinding.bind(item);
                    return new PaymentOptionItemBinding((FrameLayout) root, deleteButton, itemBinding);
                }
                id = R.id.item;
            } else {
                id = R.id.delete;
            }
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
