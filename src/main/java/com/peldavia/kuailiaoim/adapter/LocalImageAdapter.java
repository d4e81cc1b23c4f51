/*
 * Feeds a photo grid from one album's PhotoItem list, drawing each cell as a PhotoGridItem with a
 * micro thumbnail and a checked state. setSelectImage rewrites the select flags so that exactly
 * one photo is selected and refreshes the grid, and getView reads isSelect to set each cell's
 * check.
 */
package com.peldavia.kuailiaoim.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.peldavia.kuailiaoim.choosemorepic.PhotoGridItem;
import com.qyx.android.weight.choosemorepic.PhotoAibum;
import com.qyx.android.weight.choosemorepic.PhotoItem;

public class LocalImageAdapter extends BaseAdapter {
	private Context context;

	private PhotoAibum aibum;
	/**
	 * Holds only the cell most recently returned by getView; it is reassigned on every call, so it
	 * does not track any particular position.
	 */
	private PhotoGridItem item;

	public LocalImageAdapter(Context context, PhotoAibum aibum) {
		this.context = context;
		this.aibum = aibum;
	}

	/**
	 * Single selection over the album's photos: all are deselected, then index is selected.
	 */
	public void setSelectImage(int index) {
		int len = aibum.getBitList().size();
		for (int i = 0; i < len; i++) {
			aibum.getBitList().get(i).setSelect(false);
		}
		aibum.getBitList().get(index).setSelect(true);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return aibum.getBitList().size();
	}

	@Override
	public PhotoItem getItem(int position) {
		return aibum.getBitList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell gets MATCH_PARENT in both directions so it fills the slot the grid gives it;
		// a recycled view is cast on the assumption that it is a PhotoGridItem made by an earlier
		// call.
		if (convertView == null) {
			item = new PhotoGridItem(context);
			item.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		} else {
			item = (PhotoGridItem) convertView;
		}
				// The thumbnail is looked up by the photo's id on every bind.
				Bitmap bitmap = MediaStore.Images.Thumbnails
				.getThumbnail(
						context.getContentResolver(),
						aibum.getBitList().get(position).getPhotoID(),
						MediaStore.Images.Thumbnails.MICRO_KIND, null);
		item.SetBitmap(bitmap);
		boolean flag = aibum.getBitList().get(position).isSelect();
		item.setChecked(flag);
		return item;
	}
}
