/*
 * Callback for a file upload, passing a result string on success and on failure.
 */
package com.peldavia.kuailiaoim.callback;

public interface OnUploadFileListener {
	void OnUploadFileSuccess(String result);

	void OnUploadFileFail(String result);
}
