/*
 * Callback that DialogUtility runs only when its positive button is pressed.
 */
package com.peldavia.kuailiaoim.callback;

public interface IOnBottomDialogListener {
	void onClicked();
}
