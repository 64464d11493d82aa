/*
 * Lists the logged-in user's saved sample records from the local database and routes taps to other
 * screens. The header tile opens SampleCreateActivity, and a row opens SampleInfoActivity with
 * that row's model. onCreate only binds views; the query runs from onResume, so the list is
 * rebuilt each time the screen returns to the front. That covers a record just created, or one
 * deleted after a successful submit.
 */
package com.welvinex.fsclz.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvinex.fsclz.model.SampleHistoryModel;
import com.welvinex.fsclz.service.CacheData;
import com.welvinex.fsclz.sqlite.DB;
import com.welvinex.fsclz.utils.ActivityUtil;
import com.welvinex.fsclz.utils.ZRDUtils;

import java.util.ArrayList;
import java.util.List;

public class SampleHistoryActivity extends BaseActivity{

	/**
	 * Alias for the activity, used inside anonymous listeners and the inner adapter, where `this`
	 * would be the listener.
	 */
	private SampleHistoryActivity instance = this;
	private ListView lvSampleHistory;
	private SampleHistoryAdapter adapter;
	private LinearLayout ll_newsample;
	/**
	 * Replaced as a whole on each initData call rather than mutated in place.
	 */
	private List<SampleHistoryModel> realList = new ArrayList<SampleHistoryModel>();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setView(getString(R.string.sample_collection), R.layout.sample_history);
		initView();
	}

	private void initView() {
		lvSampleHistory = (ListView) findViewById(R.id.lvSampleHistory);
		ll_newsample = (LinearLayout) findViewById(R.id.ll_newsample);
		ll_newsample.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A null bundle means the create screen starts with no extras.
				ZRDUtils.CommIntent(instance, null, SampleCreateActivity.class);
			}
		});
	}

	private void initData() {
		try {
			// 转义单引号，避免拼接的查询条件被破坏
			String userId = String.valueOf(CacheData.loginInfo.getUserid()).replace("'", "''");
			// Rows are filtered by sampleUserId and sorted by descending id, so the newest record
			// is shown first. If loginInfo is null, String.valueOf above throws first. Any
			// exception lands in the catch, which shows a toast and leaves the previous adapter in
			// place.
			realList = DB.getDb(instance).findAllByWhere(SampleHistoryModel.class, " sampleUserId = '" + userId + "' order by id desc " );
			// A fresh adapter is built on every resume, wrapping the list just queried.
			adapter = new SampleHistoryAdapter(realList, instance);
			lvSampleHistory.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			showToast(ActivityUtil.MsgDuration.SHORT, "搜索采样单出错，请重新登录");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}
	
	public class SampleHistoryAdapter extends BaseAdapter {
		private List<SampleHistoryModel> datas;
		Context context;
		public SampleHistoryAdapter(List<SampleHistoryModel> data, Context context) {
			this.datas = data;
			this.context = context;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public SampleHistoryModel getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id; the model's database id is only displayed.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.sample_history_item, null);
				// The ViewHolder constructor stores itself as the view's tag, which the getTag
				// call below relies on for both new and recycled views.
				new ViewHolder(convertView);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.tvSampleLocalId.setText("" + getItem(position).getId());
			holder.tvSampleName.setText(getItem(position).getSampleObjName());
			holder.tvSampleDate.setText(getItem(position).getSampleCreateDate());
			// The listener is set again on every bind so that a recycled row opens the item at its
			// current position, not the one it first showed.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle data = new Bundle();
					// SampleInfoActivity reads this model back from the "content" key.
					data.putSerializable("content", SampleHistoryAdapter.this.getItem(position));
					ZRDUtils.CommIntent(instance, data, SampleInfoActivity.class);
				}
			});
			return convertView;
		}

		class ViewHolder { 
			TextView tvSampleLocalId ,tvSampleName, tvSampleDate;
			public ViewHolder(View convertView) {
				tvSampleLocalId = (TextView) convertView.findViewById(R.id.tvSampleLocalId);
				tvSampleName = (TextView) convertView.findViewById(R.id.tvSampleName);
				tvSampleDate= (TextView) convertView.findViewById(R.id.tvSampleDate);
				convertView.setTag(this);
			}
		}
	}

}
