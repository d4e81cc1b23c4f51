/*
 * Stand-in for the outside photo picker's album: its name, photo count, the media store id of its
 * cover photo and its photos.
 */
package com.qyx.android.weight.choosemorepic;

import java.util.ArrayList;
import java.util.List;

public class PhotoAibum {
	private String name;
	private int count;
	private long bitmap;
	private List<PhotoItem> bitList = new ArrayList<PhotoItem>();

	public PhotoAibum(String name, int count, long bitmap) {
		this.name = name;
		this.count = count;
		this.bitmap = bitmap;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public long getBitmap() {
		return bitmap;
	}

	public List<PhotoItem> getBitList() {
		return bitList;
	}
}
