/*
 * Lists SendFile entries with name, type label, size and added date, plus a check icon for the
 * single selected file. setSelectFile changes the is_selected flags on the shared list and
 * refreshes the view, and getView reads those flags to choose the icon. Rows are recycled through
 * a Holder kept in the view tag.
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
import com.peldavia.kuailiaoim.entities.FileType;
import com.peldavia.kuailiaoim.entities.SendFile;

import java.util.ArrayList;

public class DownloadedFileAdapter extends BaseAdapter {
	private ArrayList<SendFile> mList;
	private Context mContext;

	public DownloadedFileAdapter(ArrayList<SendFile> _list, Context _context) {
		mContext = _context;
		mList = _list;
	}

	/**
	 * Clears every entry before marking index, so at most one file has is_selected 1 afterwards;
	 * an index outside the list throws from get after all flags are already cleared.
	 */
	public void setSelectFile(int index) {
		int lenght = mList.size();
		for (int i = 0; i < lenght; i++) {
			mList.get(i).is_selected = 0;
		}
		mList.get(index).is_selected = 1;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public SendFile getItem(int position) {
		return mList.get(position);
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
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.download_file_list_item, parent, false);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.download_file_name);
			holder.fileTypeName = (TextView) convertView.findViewById(R.id.file_type_name);
			holder.select_image = (ImageView) convertView
					.findViewById(R.id.download_select_file_image);
			holder.sizeTextView = (TextView) convertView
					.findViewById(R.id.download_file_size);
			holder.addDateTextView = (TextView) convertView
					.findViewById(R.id.download_file_add_date);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// The unchecked icon is set first because a recycled row may still show the checked icon
		// of the file it displayed before.
		holder.select_image.setImageResource(R.drawable.icon_uncheck);
		if(file.is_selected == 1){
			holder.select_image.setImageResource(R.drawable.icon_checked);
		}
		// The type label is derived from the file name by FileType and is not stored on the entry.
		holder.fileTypeName.setText(FileType.getFileTypeName(file.fileName));
		holder.nameTextView.setText(file.fileName);
		holder.sizeTextView.setText(file.fileSize);
		holder.addDateTextView.setText(file.fileAddDate);
		return convertView;
	}

	class Holder {
		private TextView nameTextView;
		private TextView fileTypeName;
		private TextView sizeTextView;
		private TextView addDateTextView;
		private ImageView select_image;
	}
}
