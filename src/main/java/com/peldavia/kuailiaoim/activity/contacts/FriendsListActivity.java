/*
 * Shows a list of users handed over by the caller under the title from the search_result string,
 * and opens a detail screen for the tapped entry. The list arrives as the "result" extra and is
 * rendered by SearchResultUserListAdatper. A tap routes to MeDetailActivity when the entry is the
 * signed-in user, otherwise to UserDetailActivity. The activity registers with QYXApplication in
 * onCreate and unregisters in onDestroy.
 */
package com.peldavia.kuailiaoim.activity.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.peldavia.kuailiaoim.QYXApplication;
import com.peldavia.kuailiaoim.R;
import com.peldavia.kuailiaoim.activity.BaseActivity;
import com.peldavia.kuailiaoim.activity.personl.MeDetailActivity;
import com.peldavia.kuailiaoim.adapter.SearchResultUserListAdatper;
import com.peldavia.kuailiaoim.entities.QYXUserEntity;

import java.util.ArrayList;

public class FriendsListActivity extends BaseActivity {

	private ListView listview;
	private SearchResultUserListAdatper adapter;

	/**
	 * Stays null when the launching intent carries no "result" extra.
	 */
	private ArrayList<QYXUserEntity> list = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QYXApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_list_layout);

		// The cast is unchecked; the caller must put an ArrayList of QYXUserEntity under "result".
		list = (ArrayList<QYXUserEntity>) getIntent().getSerializableExtra("result");

		// initView must run before initListener, because the click listener is attached to the
		// listview that initView looks up.
		initView();
		initListener();
		backListener();

		// Without a list no adapter is set and the screen shows an empty list.
		if (list != null) {
			adapter = new SearchResultUserListAdatper(this, list);
			listview.setAdapter(adapter);
		}
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.title_textview)).setText(getResources().getString(R.string.search_result));
		listview = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected void initListener() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				QYXUserEntity user = (QYXUserEntity) parent.getAdapter().getItem(position);
				if (user != null) {
					Intent intent = new Intent();
					// Matching the signed-in user's cust id sends a tap on one's own entry to the
					// personal page instead of the other-user detail page.
					if (user.custid.equals(QYXApplication.getCustId())) {
						intent.setClass(FriendsListActivity.this, MeDetailActivity.class);
						startActivity(intent);
					} else {
						intent.setClass(FriendsListActivity.this, UserDetailActivity.class);
						intent.putExtra("cust_id", user.custid);
						startActivity(intent);
					}

				}

			}
		});
	}

	@Override
	protected void onDestroy() {
		// Unregistering here balances the addActivity call in onCreate.
		QYXApplication.getInstance().removeActivity(this);
		super.onDestroy();

	}

}
