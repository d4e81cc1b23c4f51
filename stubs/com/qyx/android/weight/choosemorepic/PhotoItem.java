/*
 * Stand-in for the outside photo picker's photo: its media store id and whether it is selected.
 */
package com.qyx.android.weight.choosemorepic;

public class PhotoItem {
	private long photoID;
	private boolean select;

	public PhotoItem(long photoID, boolean select) {
		this.photoID = photoID;
		this.select = select;
	}

	public long getPhotoID() {
		return photoID;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
