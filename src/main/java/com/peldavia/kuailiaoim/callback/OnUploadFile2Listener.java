package com.peldavia.kuailiaoim.callback;

public interface OnUploadFile2Listener {
	void OnUploadFileSuccess(String result);

	void OnUploadFileFail(String result);
}
