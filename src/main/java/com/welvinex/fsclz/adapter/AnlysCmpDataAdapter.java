/*
 * Binds a list of comparison rows to data_cmp_anlys_item views and recycles each row's views
 * through a ViewHolder kept in the view's tag. The list is generic. Only elements that are
 * AnlysCmpModel get their item, ratio and count text set, and any other element is returned
 * untouched.
 */
package com.welvinex.fsclz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvinex.fsclz.activity.R;
import com.welvinex.fsclz.model.AnlysCmpModel;

import java.util.List;

public class AnlysCmpDataAdapter<T> extends BaseAdapter {
	private List<T> datas;
	Context context;

	public AnlysCmpDataAdapter(List<T> data, Context context) {
		this.datas = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a newly inflated row builds a ViewHolder. Its constructor stores itself as the
		// view's tag, so the unassigned new is enough, and getTag below finds the holder for new
		// and recycled rows alike.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.data_cmp_anlys_item, null);
			new ViewHolder(convertView);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		T item = getItem(position);
		if(item instanceof AnlysCmpModel){
			AnlysCmpModel bean = (AnlysCmpModel) item;
			holder.tvCmpAnlysItem.setText(bean.getItem());
			holder.tvCmpAnlysRatio.setText(bean.getRatio());
			holder.tvCmpAnlysCount.setText(bean.getCount());
		}
		return convertView;
	}

	class ViewHolder {
		TextView tvCmpAnlysItem, tvCmpAnlysRatio, tvCmpAnlysCount;

		public ViewHolder(View convertView) {
			this.tvCmpAnlysItem = (TextView) convertView
					.findViewById(R.id.tvCmpAnlysItem);
			this.tvCmpAnlysRatio = (TextView) convertView
					.findViewById(R.id.tvCmpAnlysRatio);
			this.tvCmpAnlysCount = (TextView) convertView
					.findViewById(R.id.tvCmpAnlysCount);
			convertView.setTag(this);
		}

	}
	
	class CmpDataModel{
	}
}
