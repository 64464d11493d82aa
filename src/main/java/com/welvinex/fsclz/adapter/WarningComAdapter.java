/*
 * Shows warning rows from ComWarningModel items in waring_com_item views and routes a tap to one
 * of two screens. getView fills the holder cached in the view's tag and colors the result by the
 * review flag and the result text. It then sets a click listener tied to that position. Items of
 * other types leave the texts as they were and do nothing on tap.
 */
package com.welvinex.fsclz.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvinex.fsclz.activity.DataWarningInTime;
import com.welvinex.fsclz.activity.DataWarningReview;
import com.welvinex.fsclz.activity.R;
import com.welvinex.fsclz.model.ComWarningModel;
import com.welvinex.fsclz.utils.ZRDUtils;

import java.util.List;

public class WarningComAdapter<T> extends BaseAdapter {
	private List<T> datas;
	Context context;

	public WarningComAdapter(List<T> data, Context context) {
		this.datas = data;
		this.context = context;
	}

	public void addItem(T realWarning) {
		datas.add(realWarning);
		notifyDataSetChanged();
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
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.waring_com_item, null);
			new ViewHolder(convertView);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (getItem(position) instanceof ComWarningModel) {
			ComWarningModel model = (ComWarningModel) getItem(position);
			holder.tvWarnPoint.setText(model.getDeptName());
			holder.tvWarnItem.setText(model.getItemName());
			holder.tvWarnDate.setText(model.getDetectDate());
			holder.tvWarnObj.setText(model.getObjectName());
			holder.tvWarnResult.setText(model.getResultName());
			// Flag "0" always means orange, whatever the result. Any other flag gives green for
			// the result "阴性" and red for other non-null results, and leaves the color unchanged
			// when the result is null.
			if (model.getReviewFlag().trim().equals("0")) {
				holder.tvWarnResult.setTextColor(context.getResources().getColor(R.color.orange));
			} else {
				if (model.getResultName() != null) {
					if (model.getResultName().equals("阴性")) {
						holder.tvWarnResult.setTextColor(context.getResources()
								.getColor(R.color.green_res));
					} else {
						holder.tvWarnResult.setTextColor(context.getResources()
								.getColor(R.color.red));
					}
				}
			}
		}
		// A new listener is set on every call and replaces the one from the view's previous
		// position, so a recycled row opens the model for the position it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getItem(position) instanceof ComWarningModel) {
					ComWarningModel model =(ComWarningModel) getItem(position);
					// The same flag that chose orange also picks the target. "0" passes the model
					// under the key "content" with DataWarningInTime, and any other value passes
					// it with DataWarningReview; both go through ZRDUtils.CommIntent.
					if(model.getReviewFlag().trim().equals("0")){
						Bundle data = new Bundle();
						data.putSerializable("content", model);
						// 跳转到检测
						ZRDUtils.CommIntent(context, data, DataWarningInTime.class);
					}else{
						Bundle data = new Bundle();
						data.putSerializable("content", model);
						// 跳转到复检预警
						ZRDUtils.CommIntent(context, data, DataWarningReview.class);
					}
				} 
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tvWarnPoint, tvWarnItem, tvWarnDate, tvWarnObj,
				tvWarnResult;

		public ViewHolder(View convertView) {
			this.tvWarnPoint = (TextView) convertView
					.findViewById(R.id.tvWarnPoint);
			this.tvWarnItem = (TextView) convertView
					.findViewById(R.id.tvWarnItem);
			this.tvWarnDate = (TextView) convertView
					.findViewById(R.id.tvWarnDate);
			this.tvWarnObj = (TextView) convertView
					.findViewById(R.id.tvWarnObj);
			this.tvWarnResult = (TextView) convertView
					.findViewById(R.id.tvWarnResult);
			
			convertView.setTag(this);
		}

	}


}
