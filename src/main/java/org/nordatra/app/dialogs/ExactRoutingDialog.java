/*
 * Shows a confirm dialog that flips a child's exact-route setting. The constructor reads the
 * current state once, labels and colors the confirm button as disable or enable, and has confirm
 * call turnExactRouting before dismissing. That method sends the new value on a background task
 * while a loader is shown. Only a zero result code then updates the local setting and the children
 * interactor, shows an alert and sends an "ACTION_UPDATE_FUNCTIONS" broadcast; any other code
 * shows an error toast.
 */
package org.nordatra.app.dialogs;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import kotlin.Lazy;

import org.nordatra.app.App;
import org.nordatra.app.R;
import org.nordatra.app.api.user.SetSetting;
import org.nordatra.app.classes.UserSettings;
import org.nordatra.auth.UserManagerHolder;
import org.nordatra.base.mvp.MasterActivity;
import org.nordatra.family.parent.Child;
import org.nordatra.family.parent.ChildrenInteractor;
import org.nordatra.network.APIResult;
import org.nordatra.uikit.components.LoaderDialog;
import org.nordatra.utils.Const;
import org.koin.java.KoinJavaComponent;

/**
 * The type Exact routing dialog.
 */
public class ExactRoutingDialog extends ConfirmDialog
{	
	private MasterActivity activity;
	private Child child;
	private final Lazy<ChildrenInteractor> childrenInteractor = KoinJavaComponent.inject(ChildrenInteractor.class);

    /**
     * Instantiates a new Exact routing dialog.
     *
     * @param activity the activity
     * @param child    the child
     */
    public ExactRoutingDialog(MasterActivity activity, Child child)
	{	
		super(activity);
		
		this.activity = activity;
		this.child = child;
		
		// The state is read once here. The listener and the request both use this captured value,
		// so confirm asks for the opposite of the state shown when the dialog was built.
		final boolean on = UserSettings.isExactRouteEnabled(this.child);
		
		swapButtonsPositions();
		setMessage(getString(R.string.childdetails_func_exact_route_descr));
		setTitle(getString(R.string.childdetails_func_exact_route_name));
		
		setCancelText(getString(R.string.dialog_cancel));
		
		// If the feature is on, confirm offers disabling on a red background; otherwise it offers
		// enabling on green.
		if (on)
		{	setConfirmText(getString(R.string.dialog_disable));
			setConfirmBackground(ContextCompat.getDrawable(activity, R.drawable.bg_dialog_confirm_red));
		}
		else
		{	setConfirmText(getString(R.string.dialog_enable));
			setConfirmBackground(ContextCompat.getDrawable(activity, R.drawable.bg_dialog_confirm_green));
		}
		
		setDialogsActions(new DialogActions()
		{	
			@Override
			public void onConfirmClicked(ConfirmDialog dialog)
			{	turnExactRouting(on);
				
				dialog.dismiss();
			}
			
			@Override
			public void onCancelClicked(ConfirmDialog dialog)
			{	dialog.dismiss();
			}
		});
	}
	
	private void turnExactRouting(final boolean on)
	{	new AsyncTask<Void, Void, APIResult<Boolean>>()
		{	LoaderDialog loader;
			
			@Override
			protected void onPreExecute()
			{	loader = new LoaderDialog(activity);
				// onPostExecute dismisses the loader on both the success and the failure path.
				loader.show();
			}
			
			// Runs off the main thread and sends the inverse of on: on = true sends "0", on =
			// false sends "1".
			@Override
			protected APIResult<Boolean> doInBackground(Void... params)
			{	return new SetSetting(UserManagerHolder.getInstance().getUser(), child.childId, Const.SETTING_EXACT_ROUTE, ((on) ? "0" : "1")).execute();
			}
			
			@Override
			protected void onPostExecute(APIResult<Boolean> result)
			{	loader.dismiss();
				
				// Local state changes only after code 0, so a failed request leaves the stored
				// setting unchanged.
				if (result.code == 0L)
				{	UserSettings.setExactRoute(child, !on);
					childrenInteractor.getValue().updateExactRoute(child);
					
					activity.styleAlertDialog(R.string.childdetails_func_exact_route_name, (on) ? R.string.childdetails_func_exact_route_disabled : R.string.childdetails_func_exact_route_enabled);
					
					Intent intent = new Intent("ACTION_UPDATE_FUNCTIONS");
					App.BM.sendBroadcast(intent);
				}
				else
				{	activity.styleToast(R.string.app_error_common, Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}
}
