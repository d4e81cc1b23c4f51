/*
 * Result callback: an untyped result on success, or a reason string on failure.
 */
package com.peldavia.kuailiaoim.callback;

public interface OnCommonCallBack {
	void onSuccess(Object result);

	void onFailed(String reason);
}
