/*
 * Feeds a list view one row per user in the given list. Each row shows a round avatar loaded from
 * the normal avatar URL for the user's custid, and a name. getView inflates
 * item_search_result_user only when no recycled row is offered, and keeps its two views in a
 * ViewHolder stored as the row's tag, so later calls only rebind data.
 */
package com.peldavia.kuailiaoim.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldavia.kuailiaoim.R;
import com.peldavia.kuailiaoim.configuration.APIConfiguration;
import com.peldavia.kuailiaoim.entities.QYXUserEntity;
import com.peldavia.kuailiaoim.widget.RoundImageView;

import java.util.ArrayList;

/**
 * 搜索结果：头像和名字（有备注显示备注，否则显示昵称）
 */
public class SearchResultUserListAdatper extends BaseAdapter {
	/**
	 * Held as passed, so the caller's later changes to this list show up in the rows once the view
	 * redraws.
	 */
	private ArrayList<QYXUserEntity> mArrayList;
	private LayoutInflater mInflater;

	public SearchResultUserListAdatper(Context mContext, ArrayList<QYXUserEntity> mArrayList) {
		mInflater = LayoutInflater.from(mContext);
		this.mArrayList = mArrayList;
	}

	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public QYXUserEntity getItem(int position) {
		return mArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_search_result_user, parent, false);
			holder.avatar = (RoundImageView) convertView.findViewById(R.id.user_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.user_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		QYXUserEntity user = getItem(position);
		// Example: remarkname "" with nickname "张三" shows 张三. TextUtils.isEmpty treats null as
		// empty too.
		holder.name.setText(TextUtils.isEmpty(user.remarkname) ? user.nickname : user.remarkname);
		// Every row asks for the normal size with type 1.
		holder.avatar.SetUrl(APIConfiguration.getAvatarUrlNormal(user.custid, 1));
		return convertView;
	}

	class ViewHolder {
		private RoundImageView avatar;
		private TextView name;
	}
}
