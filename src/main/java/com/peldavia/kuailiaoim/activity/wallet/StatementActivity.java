/*
 * Paged wallet statement: getData requests one page of records for the chosen transaction type. A
 * page-1 reply replaces the list and later pages are appended. Pull-to-refresh resets page to 1,
 * pulling past the end increments it, and picking a type from the filter dialog resets the page
 * and sets the type before fetching. Because page and selectedType are shared by all these paths,
 * each request keeps its own copies and ignores a reply that no longer matches. Tapping a row
 * opens its detail by trade number.
 */
package com.peldavia.kuailiaoim.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.peldavia.kuailiaoim.QYXApplication;
import com.peldavia.kuailiaoim.R;
import com.peldavia.kuailiaoim.activity.BaseActivity;
import com.peldavia.kuailiaoim.widget.listview.RefreshListView;
import com.qiyunxin.android.http.listener.OnHttpRequestTextListener;
import com.qiyunxin.android.http.net.HttpInvokeItem;
import com.qiyunxin.android.http.net.HttpRequestAsyncTaskQueue;
import com.qiyunxin.android.http.net.HttpTextAsyncTask;

import java.util.ArrayList;

public class StatementActivity extends BaseActivity implements RefreshListView.IRefreshListViewListener {

	private RefreshListView xListView;
	private StatementAdapter mStatementAdapter;
	/**
	 * It starts empty, so requests sent before the user picks a type carry an empty type.
	 */
	private String selectedType = ""; //选中的类型
	private int page = 1;
	/**
	 * This is null until the first successful type fetch; after that the filter button opens the
	 * dialog without asking the server again.
	 */
	private ArrayList<String> types  = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QYXApplication.getInstance().addActivity(this);

		setContentView(R.layout.activity_xlist_layout);

		initView();

		backListener();

		initListener();

		loading.setVisibility(View.VISIBLE);
		getData();
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.title_textview)).setText(getResources().getString(R.string.red_payment));

		loading = findViewById(R.id.loading);
		xListView = (RefreshListView) findViewById(R.id.discover_listview);
		xListView.setPullLoadEnable(true);
		xListView.setRefreshListViewListener(this);
		
		((TextView) findViewById(R.id.title_right_tv)).setText(R.string.screen);
		findViewById(R.id.title_right_layout).setVisibility(View.VISIBLE);

	}

	private void getData() {
		// The page and type this request is for: a reply the user has since moved away from
		// (another type picked, a refresh or a new load-more) is dropped.
		final int requestPage = page;
		final String requestType = selectedType;
		GetRedPaymentInvokItem item = new GetRedPaymentInvokItem(selectedType,page);
		HttpRequestAsyncTaskQueue.getInstance().AddTask(new HttpTextAsyncTask(item).SetRequestType(4), new OnHttpRequestTextListener() {

			@Override
			public void OnProgress(long total_bytes, long downloaded_bytes) {
			}

			@Override
			public void OnSuccess(HttpInvokeItem item, boolean isCache, String cacheFileFullPath) {
				// Example: a load-more for page 2 is in flight when the user refreshes, so page is
				// now 1. The late page-2 reply is dropped instead of being appended to the fresh
				// list, and the newer request's reply stops the spinners.
				if (requestPage != page || !requestType.equals(selectedType)) {
					return;
				}
				myHandler.sendEmptyMessage(0);

				GetRedPaymentInvokItem.GetCustomerPaymentRecordInvokItemResult result = ((GetRedPaymentInvokItem) item).getOutput();
				if (result != null) {
					if (result.status == 0) {
						if (page == 1) {
							if (result.arrayList == null || result.arrayList.size() < 1) {
								// This is posted to the handler, so it runs after the adapter
								// update below and replaces that adapter with an empty one.
								myHandler.sendEmptyMessage(1);
							}
							if (mStatementAdapter == null) {
								mStatementAdapter = new StatementAdapter(StatementActivity.this, result.arrayList);
								xListView.setAdapter(mStatementAdapter);
							} else {
								mStatementAdapter.setData(result.arrayList);
							}

							xListView.setPullLoadEnable(true);

						} else {
							if (result.arrayList != null && result.arrayList.size() > 0) {
								mStatementAdapter.addData(result.arrayList);
							} else {
								// An empty later page marks the end of the data and page keeps its
								// incremented value; a later successful page-1 reply turns paging
								// back on.
								xListView.setPullLoadEnable(false);
							}

						}
					} else {
						// Any non-zero status stops further paging until a page-1 reply succeeds
						// again.
						xListView.setPullLoadEnable(false);
						if (!TextUtils.isEmpty(result.msg)) {
							QYXApplication.showToast(result.msg);
						}
					}
				} else {
					xListView.setPullLoadEnable(false);
				}
			}

			@Override
			public void OnFail(boolean isCache, String strErrorReason) {
				// This hides the loading view and stops both animations for any failure, stale or
				// not.
				myHandler.sendEmptyMessage(0);
				// A failed load-more gives its page back, so the next pull asks for it again.
				if (page > 1 && page == requestPage) {
					// Example: a load-more to page 3 fails while page is still 3, so page drops to
					// 2 and the next pull asks for 3 again; page 1 is never decremented.
					page--;
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		QYXApplication.getInstance().removeActivity(this);
	}

	private Handler myHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message mes) {
			if (mes.what == 0) {
				onLoad();
				if (loading != null) {
					loading.setVisibility(View.GONE);
				}
			}else if (mes.what == 1) {
				// Swapping in an empty adapter makes the list show no rows; later load-more
				// replies append to this empty list.
				mStatementAdapter = new StatementAdapter(StatementActivity.this, new ArrayList<PaymentEntity>());
				xListView.setAdapter(mStatementAdapter);
			}
			return false;
		}
	});

	/**
	 * 结束刷新动画
	 */
	private void onLoad() {
		// Both are stopped because either a refresh or a load-more may have started the request.
		xListView.stopRefresh();
		xListView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		page = 1;
		getData();
	}

	@Override
	public void onLoadMore() {
		page++;
		getData();
	}
	
	@Override
	protected void initListener() {
		findViewById(R.id.title_right_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(types != null && types.size() >= 1){
					//浮出ActionSheet选择
					showDialog();
				}else{
					//首先请求获取交易类型
					getSubjectList();
				}
					
			}
		});
		
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row is read through parent.getAdapter() rather than mStatementAdapter, so
				// the position is resolved by whatever adapter the list view exposes.
				PaymentEntity mRedPaymentEntity = (PaymentEntity) parent.getAdapter().getItem(position);
				if(mRedPaymentEntity != null){
					Intent intent = new Intent(StatementActivity.this, BillDetailActivity.class);
					intent.putExtra("turnoverid", mRedPaymentEntity.tradeno);
					startActivity(intent);
				}
			}
		});
	}
	
	
	//显示交易类型
	private void showDialog(){
		BottomDialogWalletSubject.showBottomDialog(this, selectedType, types, new BottomDialogWalletSubject.IItemOnClick() {
			
			@Override
			public void onItemClick(String subjectT) {
				selectedType = subjectT;
				// A new type starts again from the first page, and the stale check in getData
				// drops replies still arriving for the old type.
				page = 1;
				loading.setVisibility(View.VISIBLE);
				getData();
			}
		});
	}
	
	//获取交易类型
	private void getSubjectList(){
		WalletHandle.getSubjectList(new WalletHandle.IGetSubjectResultListener() {
			
			@Override
			public void onSubjectResult(int status, String msg, ArrayList<String> arrayList) {
				
				if(status == 0){
					// The types are cached only on success; after a failure the next button press
					// asks the server again.
					types = arrayList;
					showDialog();
				} else{
					if (!TextUtils.isEmpty(msg)) {
						QYXApplication.showToast(msg);
					}
				}
				
			}
		});
	}
}
