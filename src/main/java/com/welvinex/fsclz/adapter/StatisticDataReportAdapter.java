/*
 * Lists report rows of check item, result, status and detect date from StatisticReportModel,
 * recycling data_statistic_report_item views through a tag-held ViewHolder. addItem appends to the
 * list passed to the constructor and notifies the list view, so it calls getCount and getView
 * again with the extra element.
 */
package com.welvinex.fsclz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvinex.fsclz.activity.R;
import com.welvinex.fsclz.model.StatisticReportModel;

import java.util.List;

public class StatisticDataReportAdapter extends BaseAdapter {
	private List<StatisticReportModel> datas;
	Context context;

	public StatisticDataReportAdapter(List<StatisticReportModel> data, Context context) {
		this.datas = data;
		this.context = context;
	}

	public void addItem(StatisticReportModel realWarning) {
		datas.add(realWarning);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public StatisticReportModel getItem(int position) {
		// Returns the model type itself, so getView reads fields without a cast.
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.data_statistic_report_item, null);
			// Building the ViewHolder stores it in the view's tag, and the next line reads it back
			// for both new and recycled rows.
			new ViewHolder(convertView);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.tvReportChkItem.setText(getItem(position).getItemName());
		holder.tvReportChkResult.setText(getItem(position).getResult());
		holder.tvReportReviewState.setText(getItem(position).getStatus());
		// Every text is overwritten on each call, so a recycled view shows no leftovers from the
		// row it last displayed.
		holder.tvReportReviewDate.setText(getItem(position).getDetectdate());
		return convertView;
	}

	class ViewHolder {
		TextView tvReportChkItem, tvReportChkResult,
				tvReportReviewState, tvReportReviewDate;

		public ViewHolder(View convertView) {
			this.tvReportChkItem = (TextView) convertView
					.findViewById(R.id.tvReportChkItem);
			this.tvReportChkResult = (TextView) convertView
					.findViewById(R.id.tvReportChkResult);
			this.tvReportReviewState = (TextView) convertView
					.findViewById(R.id.tvReportReviewState);
			this.tvReportReviewDate = (TextView) convertView
					.findViewById(R.id.tvReportReviewDate);
			convertView.setTag(this);
		}

	}
}
