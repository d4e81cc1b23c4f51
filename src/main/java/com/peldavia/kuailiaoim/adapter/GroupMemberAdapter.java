/*
 * Binds group members to rows that show a nickname and an avatar loaded from a URL built from the
 * member's cust_id. The inflater is created once in the constructor, and rows are recycled through
 * a holder stored in the view tag.
 */
package com.peldavia.kuailiaoim.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aswife.ui.MaskImageView;
import com.peldavia.kuailiaoim.R;
import com.peldavia.kuailiaoim.configuration.APIConfiguration;
import com.qyx.android.entity.GroupMemberEntity;

import java.util.ArrayList;

public class GroupMemberAdapter extends BaseAdapter {
	private ArrayList<GroupMemberEntity> mArrayList;
	private LayoutInflater _mlLayoutInflater;
	
	public GroupMemberAdapter(Context mContext,ArrayList<GroupMemberEntity> mArrayList ){
		_mlLayoutInflater = LayoutInflater.from(mContext);
		// The list is kept by reference, so getCount and getView see any later changes the caller
		// makes to it.
		this.mArrayList = mArrayList;
	}

	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public GroupMemberEntity getItem(int position) {
		return mArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupMember gm;
		if(convertView == null){
			gm =new GroupMember();
			convertView = _mlLayoutInflater.inflate(R.layout.item_group_member, parent,false);
			gm.member_avatar =(MaskImageView) convertView.findViewById(R.id.group_member_avatar);
			gm.member_name =(TextView) convertView.findViewById(R.id.group_member_name);
			convertView.setTag(gm);
		}else{
			gm =(GroupMember) convertView.getTag();
		}
		
		GroupMemberEntity mGroupMemberEntity = getItem(position);
		gm.member_name.setText(mGroupMemberEntity.nick_name);
		// cust_id is turned into a string by concatenation before APIConfiguration builds the
		// avatar URL; every bind sets a new URL, so a recycled row is pointed at the current
		// member.
		gm.member_avatar.SetUrl(APIConfiguration.getAvatarUrlNormal(mGroupMemberEntity.cust_id+"", 1));
		
		return convertView;
	}

	class GroupMember{
		private MaskImageView member_avatar;
		private TextView member_name;
	}
}
