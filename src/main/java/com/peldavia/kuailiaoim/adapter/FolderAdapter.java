/*
 * Shows folders and files from one SendFile list, marking folders with an extra image and a folder
 * icon, and marking the single selected item with a check icon. setSelectedItem keeps one
 * is_selected flag set across the list and refreshes the view; getView derives both icons from
 * is_file and is_selected.
 */
package com.peldavia.kuailiaoim.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavia.kuailiaoim.R;
import com.peldavia.kuailiaoim.entities.SendFile;

import java.util.ArrayList;

public class FolderAdapter extends BaseAdapter {

	private ArrayList<SendFile> _list = null;
	private Context _mContext;

	public FolderAdapter(ArrayList<SendFile> _listItems, Context mContext) {
		this._list = _listItems;
		this._mContext = mContext;
	}

	/**
	 * Single selection: every flag is reset to 0, then the flag at position is set to 1; a
	 * position outside the list throws after the reset.
	 */
	public void setSelectedItem(int position) {
		int lenght = _list.size();
		for (int i = 0; i < lenght; i++) {
			_list.get(i).is_selected = 0;
		}
		_list.get(position).is_selected = 1;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return _list.size();
	}

	@Override
	public SendFile getItem(int position) {
		return _list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SendFile file = getItem(position);
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(_mContext).inflate(
					R.layout.file_sd_card_item, null);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.file_name);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.selected_image);
			holder.is_file_image = (ImageView) convertView
					.findViewById(R.id.is_file_image);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.imageView.setVisibility(View.VISIBLE);
		holder.imageView.setImageResource(R.drawable.icon_uncheck);
		// is_file 0 is drawn as a folder, with is_file_image shown and the folder icon; any other
		// value hides is_file_image and shows the unchecked box.
		if (file.is_file == 0) {
			holder.is_file_image.setVisibility(View.VISIBLE);
			holder.imageView.setImageResource(R.drawable.ic_folder);
		} else {
			holder.is_file_image.setVisibility(View.GONE);
			holder.imageView.setImageResource(R.drawable.icon_uncheck);
		}

		// Selection is applied last and overrides both icons. For example, a folder with
		// is_selected 1 shows the checked icon, not the folder icon.
		if (file.is_selected == 1) {
			holder.imageView.setImageResource(R.drawable.icon_checked);
		}
		holder.nameTextView.setText(file.fileName);
		return convertView;
	}

	class Holder {
		private ImageView imageView;
		private ImageView is_file_image;
		private TextView nameTextView;
	}
}
