/*
 * Runnable that closes the progress dialog exposed by a PreviewOfCards web client, but only when
 * that dialog exists and is showing.
 */
package com.lanvovex.holacards.Activity;

import android.view.WindowManager;

class DismissRunnable implements Runnable{
	final PreviewOfCards.myWebClient owner;

	DismissRunnable(PreviewOfCards.myWebClient client){
		owner=client;
	}
	@Override
	public void run() {
		if (owner.getProgressDialog() != null && owner.getProgressDialog().isShowing()) {
        	// BadTokenException comes from a window that is no longer valid; it and any other
        	// exception are printed so run never throws.
        	try {
        		owner.getProgressDialog().dismiss();
			} catch (WindowManager.BadTokenException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
            
        }
	}


}
