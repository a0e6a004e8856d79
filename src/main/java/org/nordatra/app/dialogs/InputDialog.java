package org.nordatra.app.dialogs;

import android.content.Context;
import android.widget.EditText;

import org.nordatra.auth.R;
import org.nordatra.base.mvp.MasterActivity;

/**
 * The type Input dialog.
 */
public class InputDialog extends ConfirmDialog
{	
	/**
	 * The Input.
	 */
	public EditText input;

    /**
     * Instantiates a new Input dialog.
     *
     * @param context the context
     */
    public InputDialog(Context context)
	{	super(context);
		
		// Assigned after super returns. During the superclass constructor, including onCreate,
		// input is still null.
		input = (EditText) findViewById(R.id.input);
	}
	
	/**
	 * Sets input hint.
	 *
	 * @param hint the hint
	 */
	public void setInputHint(int hint)
	{	input.setHint(hint);
	}
	
	/**
	 * Sets input text.
	 *
	 * @param text the text
	 */
	public void setInputText(String text)
	{	input.setText(text);
		// Places the cursor after the inserted text.
		input.setSelection(input.length());
	}
	
	@Override
	protected int getContentView()
	{	return org.nordatra.app.R.layout.dialog_input;
	}
	
	@Override
	protected boolean needShowKeyboard()
	{	return true;
	}
	
	@Override
	public void dismiss()
	{	MasterActivity.hideKeyboard(getContext(), input.getWindowToken());
		super.dismiss();
	}
}
