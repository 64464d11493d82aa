/*
 * Builds table rows whose columns are created in code, one TextView for each key in
 * Constant.Comparative_head_rows, each filled from the row's Map by that key. A new row inflates
 * the given layout resource and appends equally weighted, centered grey cells to its table_item
 * LinearLayout. A recycled row keeps its cells and only has their text replaced.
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

public class ComparativeAdapter extends BaseAdapter {
	private List<Map<String, String>> datas;
	Context context;
	private int res;

	public ComparativeAdapter(List<Map<String, String>> data, Context context,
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
			// Every cell shares these params, and weight 1 splits the row's width evenly among the
			// cells.
			llp.weight = 1;
			// 根据标题长度，初始化列表行
			for (int i = 0; i < Constant.Comparative_head_rows.length; i++) {
				holder.tv = new TextView(context);
				holder.tv.setLayoutParams(llp);
				holder.tv.setText(datas.get(position)
						.get(Constant.Comparative_head_rows[i]));
				holder.tv.setTextColor(Color.parseColor("#999999"));
				holder.tv.setGravity(Gravity.CENTER);
				ll.addView(holder.tv);
			}
		} else {
			holder = (ViewHolder) v.getTag();
			// 复用的行按本行数据重设各列文字
			LinearLayout ll = (LinearLayout) v.findViewById(R.id.table_item);
			// The cells are taken to be the last children of table_item. For example, with one
			// child from the layout and three keys, getChildCount is 4, so keys 0 to 2 go to
			// children 1 to 3.
			for (int i = 0; i < Constant.Comparative_head_rows.length; i++) {
				((TextView) ll.getChildAt(ll.getChildCount() - Constant.Comparative_head_rows.length + i))
						.setText(datas.get(position).get(Constant.Comparative_head_rows[i]));
			}
		}
		return v;
	}

	class ViewHolder {
		TextView tv;
	}

}
