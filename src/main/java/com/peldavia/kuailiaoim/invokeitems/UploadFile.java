/*
 * Uploads a byte array as one multipart/form-data POST and reports the outcome to an
 * OnUploadFileListener. The constructor stores the listener and URL, then starts the AsyncTask, so
 * the upload begins on construction. doInBackground returns the response body, or an empty string.
 * onPostExecute, which AsyncTask runs on the UI thread, treats an empty body as failure and any
 * other body as success.
 */
package com.peldavia.kuailiaoim.invokeitems;

import android.common.StreamUtility;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.peldavia.kuailiaoim.callback.OnUploadFileListener;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UploadFile {
	private OnUploadFileListener _onUploadFileListener;
	private String requestUrl;

	public UploadFile(byte[] fileData, OnUploadFileListener onUploadFileListener, String url) {
		_onUploadFileListener = onUploadFileListener;
		requestUrl = url;
		FileUploadTask task = new FileUploadTask(fileData);
		task.execute();
	}

	private class FileUploadTask extends AsyncTask<Object, Integer, String> {
		byte[] toUploadData;

		public FileUploadTask(byte[] fileData) {
			toUploadData = fileData;
		}

		protected String doInBackground(Object... params) {
			String response = "";
			String end = "\r\n";
			HttpURLConnection con = null;
			try {
				// Each part starts with two dashes plus this boundary, and the body ends with the
				// boundary followed by two more dashes.
				String BOUNDARY = "--------------------------7d03135102b8";
				String contentType = "multipart/form-data; boundary=" + BOUNDARY ;

				URL url = new URL(requestUrl);
				con = (HttpURLConnection) url.openConnection();

				con.setDoInput(true);
				con.setDoOutput(true);
				con.setUseCaches(false);
				con.setRequestMethod("POST");
				con.setRequestProperty("Content-Type", contentType);

				DataOutputStream ds = new DataOutputStream(con.getOutputStream());
				ds.writeBytes("--" + BOUNDARY + end);
				// The form field is uploadedFile, and the file name is the current time in
				// milliseconds with .jpg appended, whatever the bytes are.
				ds.writeBytes("Content-Disposition: form-data; "   + "name=\"uploadedFile\"; " + "filename=" + System.currentTimeMillis() + ".jpg" + end);
				ds.writeBytes("Content-Type: application/octet-stream" + end);
				// This blank line ends the part headers; the raw file bytes follow it.
				ds.writeBytes(end);
				ds.write(toUploadData);
				ds.writeBytes(end);
				ds.writeBytes("--" + BOUNDARY + "--" + end);

				ds.flush();
				// The body must be written and closed before getResponseCode sends the request and
				// waits for the status.
				ds.close();

				// Only status 200 reads the body. Every other code, and any exception, leaves
				// response as ""; an exception's cause goes to the log.
				int statusCode = con.getResponseCode();
				if (statusCode == 200) {
					response = StreamUtility.readStream(con.getInputStream());
				} else {
					StringBuilder sb = new StringBuilder();
					sb.append("Upload image failed. ");
					sb.append("The http response status code is ");
					sb.append(statusCode);
					sb.append(". The request url is ");
					sb.append(url);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Releases the socket whether the upload succeeded, was refused or failed midway.
				if (con != null) {
					con.disconnect();
				}
			}

			return response;
		}

		protected void onPostExecute(String result) {
			if (TextUtils.isEmpty(result)) {
				// A 200 reply with an empty body also ends up here, and so does an exception;
				// either way the listener receives "".
				_onUploadFileListener.OnUploadFileFail(result);
			} else {
				_onUploadFileListener.OnUploadFileSuccess(result);
			}
		}
	}
}
