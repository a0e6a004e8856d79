/*
 * Abstract TextWatcher with empty beforeTextChanged and onTextChanged, so subclasses need
 * implement only afterTextChanged.
 */
package unnamed;

import android.text.TextWatcher;

import androidx.annotation.NonNull;

public abstract class EmptyTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(@NonNull CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {

    }
}
