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
 * The type Confirm dialog.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener
{	public TextView title;
    /**
     * The Cancel.
     */
    public TextView cancel;
    /**
     * The Confirm.
     */
    public TextView confirm;
    /**
     * The Space.
     */
    public View space;
    /**
     * The Message.
     */
    public TextView message;
    /**
     * Holds confirm, space and cancel. swapButtonsPositions reorders its children.
     */
    private ViewGroup buttons;
    /**
     * The Dialogs actions.
     */
    DialogActions dialogsActions;
	
	/**
	 * Instantiates a new Confirm dialog.
	 *
	 * @param context the context
	 */
	public ConfirmDialog(Context context)
	{	
		// Every step below runs in the constructor. Subclass overrides of needShowKeyboard,
		// getContentView and onCreate therefore run before the subclass's own field initializers
		// and constructor body.
		super(context);
		LayoutParams lp = getWindow().getAttributes();
		
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.MATCH_PARENT;
		// Strength of the dim under FLAG_DIM_BEHIND: 0.0 is none and 1.0 is fully dark.
		lp.dimAmount = 0.8F;
		lp.gravity = Gravity.CENTER;
		
		getWindow().setAttributes(lp);
		getWindow().addFlags(LayoutParams.FLAG_DIM_BEHIND);
		// A transparent background lets the full-screen window show only the dim, with the content
		// root centered on it.
		getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.legacy_transparent)));
		
		if (needShowKeyboard())
		{	getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}
		
		// Must precede setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(getContentView());
		
		// The layout's root view must sit in a FrameLayout, or this cast throws
		// ClassCastException. Centering it places the dialog body in the middle of the full-screen
		// window.
		View v = findViewById(R.id.root);
		FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) v.getLayoutParams();
		flp.gravity = Gravity.CENTER;
		v.setLayoutParams(flp);
		
		title = (TextView) findViewById(org.nordatra.R.id.title);
		message = (TextView) findViewById(org.nordatra.R.id.message);
		buttons = (ViewGroup) findViewById(R.id.buttons);
		
		// confirm, space and cancel are looked up inside buttons, so the layout must nest them
		// there.
		confirm = (TextView) buttons.findViewById(R.id.confirm);
		confirm.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_dialog_confirm_red));
		
		confirm.setOnClickListener(this);
		
		space = buttons.findViewById(R.id.space);
		
		cancel = (TextView) buttons.findViewById(R.id.cancel);
		cancel.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_buybutton_blue_border));
		cancel.setOnClickListener(this);
		
		// Hook for subclasses. All views above are already bound when it runs.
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
     * Sets need show cancel.
     *
     * @param isNeedCancel the is need cancel
     */
    public void setNeedShowCancel(boolean isNeedCancel)
	{	cancel.setVisibility((isNeedCancel) ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets need show confirm.
     *
     * @param isNeedConfirm the is need confirm
     */
    public void setNeedShowConfirm(boolean isNeedConfirm)
	{	confirm.setVisibility((isNeedConfirm) ? View.VISIBLE : View.GONE);
    }
	
	/**
	 * Show confirm button.
	 *
	 * @param visible the visible
	 */
	public void showConfirm(boolean visible)
	{	confirm.setVisibility((visible) ? View.VISIBLE : View.GONE);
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
		
		// Example: children [cancel, space, confirm] give cancelIndex 0 and confirmIndex 2.
		for (int i = 0, count = buttons.getChildCount(); i < count; i++)
		{	if (buttons.getChildAt(i).equals(confirm))
			{	confirmIndex = i;
			}
			else if (buttons.getChildAt(i).equals(cancel))
			{	cancelIndex = i;
			}
		}
		
		// Does nothing unless both buttons are direct children. The view with the larger index is
		// moved first, so the smaller index stays valid. The example ends as [confirm, space,
		// cancel], and a second call restores the order.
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
	
	/**
	 * Writes to the layout's title view, since the window title is hidden by FEATURE_NO_TITLE.
	 */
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
	 * The dialog never dismisses itself; closing is left to the DialogActions callbacks. With no
	 * actions set, clicks do nothing.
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
	{	return R.layout.dialog_confirm;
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
		void onConfirmClicked(ConfirmDialog dialog);
		
		/**
		 * On cancel clicked.
		 *
		 * @param dialog the dialog
		 */
		void onCancelClicked(ConfirmDialog dialog);
	}
}
