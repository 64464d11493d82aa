/*
 * Shows per-department statistics rows from StatisticDataModel: department name, sum, the wfh
 * value and the hgl value with a percent sign. Views come from data_statistic_item and are
 * recycled. A ViewHolder stored in each view's tag holds the four TextViews, so lookups run once
 * per inflated row.
 */
package com.welvinex.fsclz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvinex.fsclz.activity.R;
import com.welvinex.fsclz.model.StatisticDataModel;

import java.util.List;

public class StatisticDataAdapter extends BaseAdapter {
	private List<StatisticDataModel> datas;
	Context context;

	public StatisticDataAdapter(List<StatisticDataModel> data, Context context) {
		this.datas = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public StatisticDataModel getItem(int position) {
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
					R.layout.data_statistic_item, null);
			// The ViewHolder constructor attaches itself with setTag, which is why the object is
			// not kept here. It is also why getTag below has a holder for every view inflated in
			// this method.
			new ViewHolder(convertView);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.tvStatisticItemDept.setText(getItem(position).getDeptName());
		holder.tvStatisticItemAllSum.setText(getItem(position).getSum());
		holder.tvStatisticItemYSYXSum.setText(getItem(position).getWfh());
		// Only the concatenated text gains a suffix, so an hgl of 95.5 shows as 95.5%.
		holder.tvStatisticItemHGL.setText(getItem(position).getHgl() + "%");
		return convertView;
	}

	class ViewHolder {
		TextView tvStatisticItemDept, tvStatisticItemAllSum,
				tvStatisticItemYSYXSum, tvStatisticItemHGL;

		public ViewHolder(View convertView) {
			this.tvStatisticItemDept = (TextView) convertView
					.findViewById(R.id.tvStatisticItemDept);
			this.tvStatisticItemAllSum = (TextView) convertView
					.findViewById(R.id.tvStatisticItemAllSum);
			this.tvStatisticItemYSYXSum = (TextView) convertView
					.findViewById(R.id.tvStatisticItemYSYXSum);
			this.tvStatisticItemHGL = (TextView) convertView
					.findViewById(R.id.tvStatisticItemHGL);
			convertView.setTag(this);
		}

	}
}
