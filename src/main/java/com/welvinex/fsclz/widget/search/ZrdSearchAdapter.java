/*
 * Lists items of any type as text rows and narrows them through Android's Filter. performFiltering
 * builds a new list from allItems on a worker thread. publishResults then swaps that list in as
 * shownItems and refreshes the view. allItems is the adapter's own copy, so later edits to the
 * caller's list never show. getCount, getItem and getItemId all refer to the filtered list.
 */
package com.welvinex.fsclz.widget.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 查询对话框的列表：每行显示 toString()，按输入的文字过滤（包含即保留）
 */
public class ZrdSearchAdapter<T> extends BaseAdapter implements Filterable {

	private Context context;
	private int textSize;
	private List<T> allItems;
	private List<T> shownItems;
	private Filter filter;

	public ZrdSearchAdapter(Context context, List<T> list, int textSize) {
		this.context = context;
		this.textSize = textSize;
		this.allItems = new ArrayList<T>(list);
		this.shownItems = allItems;
	}

	public ZrdSearchAdapter(Context context, T[] array, int textSize) {
		this(context, Arrays.asList(array), textSize);
	}

	@Override
	public int getCount() {
		return shownItems.size();
	}

	@Override
	public T getItem(int position) {
		return shownItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as TextViews, and only newly created ones get their text size
		// and padding set.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			tv.setTextSize(textSize);
			int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
			tv.setPadding(padding, padding, padding, padding);
		}
		tv.setText(String.valueOf(getItem(position)));
		return tv;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					List<T> result = new ArrayList<T>();
					// A null constraint counts as empty text, which every item contains, so all
					// items come back. The match is case-sensitive.
					String text = constraint == null ? "" : constraint.toString();
					for (T item : allItems) {
						if (String.valueOf(item).contains(text)) {
							result.add(item);
						}
					}
					FilterResults results = new FilterResults();
					results.values = result;
					results.count = result.size();
					return results;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					shownItems = (List<T>) results.values;
					notifyDataSetChanged();
				}
			};
		}
		return filter;
	}
}
