/*
 * Looks up the email confirmation screen's views by id once, when the holder is built, and keeps
 * them as public fields so screen code can read and change them without searching the layout
 * again. Each lookup runs against the view passed in. Most fields keep the platform type that
 * findViewById returns, so a missing id leaves that field null instead of failing here.
 */
package org.nordatra.app.newarch.screen.emailconfirmation.view

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView

import org.nordatra.app.R
import org.nordatra.app.newarch.abs.view.ViewHolder
import org.nordatra.app.views.confirm_email.ConfirmEmailView

class EmailConfirmationViewHolder(view: View) : ViewHolder(view) {

    val root = view.findViewById<FrameLayout>(R.id.email_confirmation_status_bar)
    val emailEdit = view.findViewById<EditText>(R.id.confirmation_set_email_edit)
    val emailText = view.findViewById<TextView>(R.id.confirmation_email_text)
    val backButton = view.findViewById<AppCompatImageView>(R.id.confirmation_back_button)
    val setEmailButton = view.findViewById<AppCompatButton>(R.id.confirmation_set_email_button)
    val requestEmailButton = view.findViewById<AppCompatButton>(R.id.confirmation_request_email_button)
    val setEmailBlock = view.findViewById<RelativeLayout>(R.id.confirmation_block_set_email)
    val requestEmailBlock = view.findViewById<LinearLayout>(R.id.confirmation_block_request_email)
    /**
     * Unlike the other fields, this one goes through an `as` cast, so building the holder throws
     * if the id is missing or names a view that is not a ConfirmEmailView.
     */
    val bottomSheet: ConfirmEmailView = view.findViewById<View>(R.id.confirmation_bottom_sheet) as ConfirmEmailView
    val bottomSheetShadow = view.findViewById<FrameLayout>(R.id.confirmation_bottom_sheet_shadow)
    val emailWrapper = view.findViewById<LinearLayout>(R.id.confirmation_email_wrapper)
}
