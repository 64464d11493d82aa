/*
 * Builds each tree row in code as a horizontal LinearLayout holding an expand marker and a label,
 * caching both TextViews in a ViewHolder stored as the row's tag. Every bind recomputes
 * indentation, marker, text and highlight from the Node, because recycled rows still carry the
 * previous node's values.
 */
package com.welvinex.fsclz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zhy.tree.bean.Node;
import com.zhy.tree.bean.TreeListViewAdapter;

import java.util.List;

/**
 * 监控树的行：按层级缩进，父节点前显示 "+"（收起）或 "-"（展开），后面是名称；选中的行高亮。
 */
public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T>
{
	private static final int SELECTED_COLOR = 0xFFCCE5FF;

	public SimpleTreeAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
			throws IllegalAccessException
	{
		super(mTree, context, datas, defaultExpandLevel);
	}

	@Override
	public View getConvertView(Node node, int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// A recycled view is reused only if it carries this adapter's holder; any other view is
		// replaced by a new row.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder))
		{
			LinearLayout row = new LinearLayout(mContext);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setMinimumHeight(dp(44));
			holder = new ViewHolder();
			holder.icon = new TextView(mContext);
			holder.icon.setGravity(Gravity.CENTER);
			holder.icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			row.addView(holder.icon, new LinearLayout.LayoutParams(dp(24), ViewGroup.LayoutParams.WRAP_CONTENT));
			holder.label = new TextView(mContext);
			holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			holder.label.setTextColor(Color.BLACK);
			row.addView(holder.label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			row.setTag(holder);
			convertView = row;
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// The indent grows 20dp per level after an 8dp margin, so a node at level 2 gets 8 + 40 =
		// 48dp on the left.
		convertView.setPadding(dp(8) + node.getLevel() * dp(20), 0, dp(8), 0);
		holder.icon.setText(node.isLeaf() ? "" : (node.isExpand() ? "-" : "+"));
		holder.label.setText(node.getLabel());
		convertView.setBackgroundColor(isSelectItem(node) ? SELECTED_COLOR : Color.TRANSPARENT);
		return convertView;
	}

	private int dp(int value)
	{
		// Converts dp to pixels, rounding to nearest: at density 1.5, dp(44) is 44 × 1.5 + 0.5 =
		// 66.5, truncated to 66.
		return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
	}

	private static class ViewHolder
	{
		TextView icon;
		TextView label;
	}
}
