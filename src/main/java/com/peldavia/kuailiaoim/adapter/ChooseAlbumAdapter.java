/*
 * Supplies one list row per photo album, showing the album's micro thumbnail, its name and its
 * photo count in parentheses. getView recycles rows through a Holder stored in the view tag, so
 * child views are looked up only once per inflated row.
 */
package com.peldavia.kuailiaoim.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavia.kuailiaoim.R;
import com.qyx.android.weight.choosemorepic.PhotoAibum;

import java.util.ArrayList;

public class ChooseAlbumAdapter extends BaseAdapter {
	private ArrayList<PhotoAibum> aibumList = new ArrayList<PhotoAibum>();
	private Context mContext;

	public ChooseAlbumAdapter(Context _Context, ArrayList<PhotoAibum> _AibumList) {
		mContext = _Context;
		// The list passed in replaces the empty default and is kept by reference, so it is shared
		// with the caller and changes made there are what getCount and getView read.
		aibumList = _AibumList;
	}

	@Override
	public int getCount() {
		return aibumList.size();
	}

	@Override
	public PhotoAibum getItem(int position) {
		return aibumList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoAibum aibum = getItem(position);
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.choose_album_list_item, parent, false);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.album_name);
			holder.imageView = (ImageView)convertView.findViewById(R.id.album_first_image);
			holder.countTextView = (TextView)convertView.findViewById(R.id.album_image_count);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The thumbnail is queried from MediaStore inside getView on every bind, using the album's
		// getBitmap value as the image id.
		Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(
				mContext.getContentResolver(),
				aibumList.get(position).getBitmap(),
				MediaStore.Images.Thumbnails.MICRO_KIND, null);
		holder.imageView.setImageBitmap(bitmap);
		holder.nameTextView.setText(aibum.getName());
		// Example: an album with 12 photos is shown as (12).
		holder.countTextView.setText("(" + aibum.getCount() +")");
		return convertView;
	}

	class Holder {
		private ImageView imageView;
		private TextView nameTextView;
		private TextView countTextView;
	}

}
