/*
 * Stand-in for the Facebook SDK 3.x FacebookDialog: there is no Facebook app to present the share
 * dialog, so callers fall back to the feed dialog (WebDialog).
 */
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;

public class FacebookDialog {
	public interface Callback {
		void onComplete(PendingCall pendingCall, Bundle data);

		void onError(PendingCall pendingCall, Exception error, Bundle data);
	}

	public static class PendingCall {
	}

	public enum ShareDialogFeature {
		SHARE_DIALOG
	}

	public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
		return false;
	}
}
