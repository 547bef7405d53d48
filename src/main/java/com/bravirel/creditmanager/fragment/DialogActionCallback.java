/*
 * Host-activity callbacks for dialog actions, cancel permission and dismissals, each keyed by
 * dialog type.
 */
package com.bravirel.creditmanager.fragment;

public interface DialogActionCallback {
	
	public boolean onDialogAction(int type, int which, Object... objects);
	public boolean onDialogAction(int type, Object... objects);
	public boolean canProceed(int type);
	public void onDialogDismissed(int type);
}
