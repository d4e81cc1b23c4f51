/*
 * Stand-in for the outside messaging library's conversation key: who the session is with and its
 * type (1 one-to-one).
 */
package com.qyx.android.protocol;

import android.os.Parcel;
import android.os.Parcelable;

public class SessionModel implements Parcelable {
	private long sessionId;
	private int sessionType;

	public SessionModel() {
	}

	public long getSessionId() {
		return sessionId;
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}

	public int getSessionType() {
		return sessionType;
	}

	public void setSessionType(int sessionType) {
		this.sessionType = sessionType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(sessionId);
		dest.writeInt(sessionType);
	}

	public static final Creator<SessionModel> CREATOR = new Creator<SessionModel>() {
		@Override
		public SessionModel createFromParcel(Parcel in) {
			SessionModel model = new SessionModel();
			model.sessionId = in.readLong();
			model.sessionType = in.readInt();
			return model;
		}

		@Override
		public SessionModel[] newArray(int size) {
			return new SessionModel[size];
		}
	};
}
