/*
 * Renders table rows for Constant.Region_head_rows, where each key becomes a TextView column whose
 * text comes from the row's Map. On first use the resource layout is inflated, and the cells are
 * appended to table_item with equal weight, grey text and centered gravity. When the list hands
 * back a view, those cells are found by position and given this row's values.
 */
package com.welvinex.fsclz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.welvinex.fsclz.activity.R;
import com.welvinex.fsclz.service.Constant;

import java.util.List;
import java.util.Map;

public class RegionAdapter extends BaseAdapter {
	private List<Map<String, String>> datas;
	Context context;
	private int res;

	public RegionAdapter(List<Map<String, String>> data, Context context,
			int resource) {
		this.datas = data;
		this.context = context;
		res = resource;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(res, null);
			holder = new ViewHolder();
			// 实例化布局
			LinearLayout ll = (LinearLayout) v.findViewById(R.id.table_item);
			LayoutParams llp = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			// Weight 1 on one shared LayoutParams instance gives each added cell an equal share of
			// the row width.
			llp.weight = 1;
			// 根据标题长度，初始化列表行
			for (int i = 0; i < Constant.Region_head_rows.length; i++) {
				holder.tv = new TextView(context);
				holder.tv.setLayoutParams(llp);
				holder.tv.setText(datas.get(position)
						.get(Constant.Region_head_rows[i]));
				holder.tv.setTextColor(Color.parseColor("#999999"));
				holder.tv.setGravity(Gravity.CENTER);
				ll.addView(holder.tv);
			}
		} else {
			holder = (ViewHolder) v.getTag();
			// A recycled row: its cells, the last TextViews of table_item, are refilled for this position.
			LinearLayout ll = (LinearLayout) v.findViewById(R.id.table_item);
			// Index of the first cell. For example, a table_item with 5 children and 4 keys gives
			// first = 1, so children 1 to 4 receive keys 0 to 3 in order.
			int first = ll.getChildCount() - Constant.Region_head_rows.length;
			for (int i = 0; i < Constant.Region_head_rows.length; i++) {
				((TextView) ll.getChildAt(first + i)).setText(datas.get(position)
						.get(Constant.Region_head_rows[i]));
			}
		}
		return v;
	}

	class ViewHolder {
		TextView tv;
	}

}
