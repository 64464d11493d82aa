/*
 * Turns a list of HorzinonChartBean into horizontal bar rows built in code. getView creates the
 * row layout only when no view is recycled and keeps its three views in a ViewHolder tag. For
 * every position it then rewrites both texts and the blue part's weight. The list reference is
 * stored as given, so edits to it appear after notifyDataSetChanged.
 */
package com.welvinex.fsclz.widget.lineChart;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 横向条形图：每行是名称、按 number/allnumber 占比画出的条和“number/allnumber”
 */
public class ChartAdapter extends BaseAdapter {

	private Context context;
	private List<HorzinonChartBean> list;

	public ChartAdapter(Context context, List<HorzinonChartBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public HorzinonChartBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			float density = context.getResources().getDisplayMetrics().density;
			int pad = (int) (5 * density);
			LinearLayout row = new LinearLayout(context);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(pad, pad, pad, pad);

			holder.name = new TextView(context);
			holder.name.setSingleLine(true);
			row.addView(holder.name, new LinearLayout.LayoutParams((int) (90 * density),
					LinearLayout.LayoutParams.WRAP_CONTENT));

			// 条：已完成部分与剩余部分按权重分宽度
			LinearLayout bar = new LinearLayout(context);
			bar.setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
			// With weightSum 1 and one child, that child's weight is exactly the share of the bar
			// it fills, and the gray background shows through for the rest.
			bar.setWeightSum(1f);
			holder.done = new View(context);
			holder.done.setBackgroundColor(Color.rgb(0x33, 0x99, 0xFF));
			bar.addView(holder.done, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0f));
			// The bar takes all width left between the fixed 90dp name and 70dp count columns, at
			// a height of 14dp.
			row.addView(bar, new LinearLayout.LayoutParams(0, (int) (14 * density), 1f));

			holder.count = new TextView(context);
			holder.count.setGravity(Gravity.END);
			row.addView(holder.count, new LinearLayout.LayoutParams((int) (70 * density),
					LinearLayout.LayoutParams.WRAP_CONTENT));
			convertView = row;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HorzinonChartBean bean = getItem(position);
		holder.name.setText(bean.getName());
		holder.count.setText(bean.getNumber() + "/" + bean.getAllnumber());
		// For example, number 3 and allnumber 4 give 0.75, so three quarters of the bar is blue. A
		// total of 0 or less gives an empty bar instead of a division by zero.
		float ratio = bean.getAllnumber() > 0 ? (float) bean.getNumber() / bean.getAllnumber() : 0f;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.done.getLayoutParams();
		// The weight is clamped to 0..1, so a number above the total fills the bar and a negative
		// one leaves it empty.
		lp.weight = Math.max(0f, Math.min(ratio, 1f));
		holder.done.setLayoutParams(lp);
		return convertView;
	}

	private static class ViewHolder {
		TextView name;
		View done;
		TextView count;
	}
}
