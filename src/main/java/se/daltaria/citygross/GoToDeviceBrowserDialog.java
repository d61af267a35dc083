/*
 * Shows a confirmation dialog when run; as a Runnable it can be handed to a thread or handler.
 * Only the positive button acts, starting an ACTION_VIEW intent for the stored url. The negative
 * button has no listener, so it only dismisses.
 */
package se.daltaria.citygross;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Asks before the url leaves the app: Continue opens it in the device's browser, Cancel closes the
 * dialog.
 */
public class GoToDeviceBrowserDialog implements Runnable {
	private Context context;
	private String url;

	public GoToDeviceBrowserDialog(Context context, String url){
		this.context = context;
		this.url = url;
	}

	@Override
	public void run() {
		new AlertDialog.Builder(context)
			.setMessage(R.string.device_browser_warning)
			.setPositiveButton(R.string.continue_, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Uri.parse does no checking; a url that no app can handle makes startActivity
					// throw.
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
			})
			.setNegativeButton(R.string.cancel, null)
			.show();
	}
}
