package org.nordatra.app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.nordatra.app.R;

/**
 * The type Disable child dialog.
 */
public class DisableChildDialog extends Dialog implements View.OnClickListener
{	
	/**
	 * The Message.
	 */
	public TextView message;
    /**
     * The Title.
     */
    public TextView title;
    /**
	 * The Cancel.
	 */
	public TextView cancel;
	/**
	 * Parent of the confirm, space and cancel views. swapButtonsPositions reorders its children.
	 */
	private ViewGroup buttons;
	/**
	 * The Confirm.
	 */
	public TextView confirm;
	/**
	 * The Space.
	 */
	public View space;
	/**
	 * The Dialogs actions.
	 */
	DialogActions dialogsActions;
	
	/**
	 * Instantiates a new Disable child dialog.
	 *
	 * @param context the context
	 */
	public DisableChildDialog(Context context)
	{	
		// Runs in the constructor, so overrides of needShowKeyboard, getContentView and onCreate
		// execute before any subclass fields are assigned.
		super(context);
		LayoutParams lp = getWindow().getAttributes();
		
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.MATCH_PARENT;
		// Strength of the dim behind the window under FLAG_DIM_BEHIND, from 0.0 for none to 1.0
		// for fully dark.
		lp.dimAmount = 0.8F;
		lp.gravity = Gravity.CENTER;
		
		getWindow().setAttributes(lp);
		getWindow().addFlags(LayoutParams.FLAG_DIM_BEHIND);
		// With a transparent window background, the full-screen window shows only the dim around
		// the centered content.
		getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.legacy_transparent)));
		
		if (needShowKeyboard())
		{	getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}
		
		// Has to come before setContentView, because requesting a window feature after content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(getContentView());
		
		// The cast assumes the root view's parent is a FrameLayout; otherwise it throws
		// ClassCastException.
		View v = findViewById(R.id.root);
		FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) v.getLayoutParams();
		flp.gravity = Gravity.CENTER;
		v.setLayoutParams(flp);
		
		title = (TextView) findViewById(org.nordatra.R.id.title);
		message = (TextView) findViewById(org.nordatra.R.id.message);
		buttons = (ViewGroup) findViewById(R.id.buttons);
		
		// The buttons are looked up under buttons, so they must be its descendants in
		// dialog_disable_child.
		confirm = (TextView) buttons.findViewById(R.id.confirm);
		confirm.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_dialog_confirm_red));
		
		confirm.setOnClickListener(this);
		
		space = buttons.findViewById(R.id.space);
		
		cancel = (TextView) buttons.findViewById(R.id.cancel);
		cancel.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_buybutton_blue_border));
		cancel.setOnClickListener(this);
		
		// Called last, once every view field is set.
		onCreate();
	}
	
	/**
	 * Sets confirm text.
	 *
	 * @param text the text
	 */
	public void setConfirmText(String text)
	{	confirm.setText(text);
	}
	
	/**
	 * Sets confirm text.
	 *
	 * @param text the text
	 */
	public void setConfirmText(int text)
	{	confirm.setText(text);
	}
	
	/**
	 * Sets confirm background.
	 *
	 * @param bg the bg
	 */
	public void setConfirmBackground(Drawable bg)
	{	confirm.setBackgroundDrawable(bg);
	}
	
	/**
	 * Sets confirm background.
	 *
	 * @param bg the bg
	 */
	public void setConfirmBackground(int bg)
	{	confirm.setBackgroundResource(bg);
	}
	
	/**
	 * Sets cancel text.
	 *
	 * @param text the text
	 */
	public void setCancelText(String text)
	{	cancel.setText(text);
	}
	
	/**
	 * Sets cancel text.
	 *
	 * @param text the text
	 */
	public void setCancelText(int text)
	{	cancel.setText(text);
	}
	
	/**
	 * Swap buttons positions.
	 */
	public void swapButtonsPositions()
	{	int confirmIndex = -1, cancelIndex = -1;
		
		// Example: [confirm, space, cancel] gives confirmIndex 0 and cancelIndex 2.
		for (int i = 0, count = buttons.getChildCount(); i < count; i++)
		{	if (buttons.getChildAt(i).equals(confirm))
			{	confirmIndex = i;
			}
			else if (buttons.getChildAt(i).equals(cancel))
			{	cancelIndex = i;
			}
		}
		
		// Only swaps when both are direct children. Moving the later one first keeps the earlier
		// index valid, and the example ends as [cancel, space, confirm].
		if (confirmIndex != -1 && cancelIndex != -1)
		{	if (confirmIndex > cancelIndex)
			{	buttons.removeView(confirm);
				buttons.addView(confirm, cancelIndex);
				
				buttons.removeView(cancel);
				buttons.addView(cancel, confirmIndex);
			}
			else
			{	buttons.removeView(cancel);
				buttons.addView(cancel, confirmIndex);
				
				buttons.removeView(confirm);
				buttons.addView(confirm, cancelIndex);
			}
		}
	}
	
	/**
	 * Sets message.
	 *
	 * @param message the message
	 */
	public void setMessage(String message)
	{	this.message.setText(message);
	}
	
	/**
	 * Sets message.
	 *
	 * @param message the message
	 */
	public void setMessage(int message)
	{	this.message.setText(message);
	}
	
	@Override
	public void setTitle(CharSequence title)
	{	this.title.setText(title);
	}
	
	@Override
	public void setTitle(int titleId)
	{	title.setText(titleId);
	}
	
	/**
	 * Sets dialogs actions.
	 *
	 * @param actions the actions
	 */
	public void setDialogsActions(DialogActions actions)
	{	dialogsActions = actions;
	}
	
	/**
	 * Clicks only forward to dialogsActions, so dismissal is the callback's job. Without actions,
	 * nothing happens.
	 */
	@Override
	public void onClick(View v)
	{	if (v.getId() == R.id.confirm)
		{	if (dialogsActions != null)
			{	dialogsActions.onConfirmClicked(this);
			}
		}
		
		if (v.getId() == R.id.cancel)
		{	if (dialogsActions != null)
			{	dialogsActions.onCancelClicked(this);
			}
		}
	}
	
	/**
	 * Gets string.
	 *
	 * @param resId the res id
	 * @return the string
	 */
	public String getString(int resId)
	{	return getContext().getString(resId);
	}
	
	/**
	 * Gets content view.
	 *
	 * @return the content view
	 */
	protected int getContentView()
	{	return R.layout.dialog_disable_child;
	}
	
	/**
	 * On create.
	 */
	protected void onCreate()
	{	
	}
	
	/**
	 * Need show keyboard boolean.
	 *
	 * @return the boolean
	 */
	protected boolean needShowKeyboard()
	{	return false;
	}
	
	/**
	 * The interface Dialog actions.
	 */
	public interface DialogActions
	{	
		/**
		 * On confirm clicked.
		 *
		 * @param dialog the dialog
		 */
		void onConfirmClicked(DisableChildDialog dialog);
		
		/**
		 * On cancel clicked.
		 *
		 * @param dialog the dialog
		 */
		void onCancelClicked(DisableChildDialog dialog);
	}
}
