/*
 * Lists review log entries by inflating real_waring_item for every position and writing the
 * labelled check order number, item name and review reason from the ReviewLogModel there. addItem
 * appends to the list given to the constructor and asks the attached list to redraw.
 */
package com.welvinex.fsclz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvinex.fsclz.activity.R;
import com.welvinex.fsclz.model.ReviewLogModel;

import java.util.List;

public class ReviewLogAdapter extends BaseAdapter
{
	private List<ReviewLogModel> datas;
	Context context;

	public ReviewLogAdapter(List<ReviewLogModel> data, Context context)
	{
		this.datas = data;
		this.context = context;
	}
	
	public void addItem(ReviewLogModel realWarning){
		datas.add(realWarning);
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return datas.size();
	}

	@Override
	public Object getItem(int position)
	{
		return datas.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		// No convertView is reused, so each call creates and fills a fresh view. Each of the three
		// TextViews carries its Chinese label as a prefix to the model value.
		View view = inflater.inflate(R.layout.real_waring_item, null);
		//检测单编号
		TextView txtDept_Name = (TextView) view.findViewById(R.id.txt_dept_name);
		//检测项目
		TextView txtjcxm = (TextView) view.findViewById(R.id.txt_jcxm);
		//复核检测结果
		TextView txtypfl = (TextView) view.findViewById(R.id.txt_ypfl);
		
		txtDept_Name.setText("检测单编号:"+datas.get(position).getOrderId());
		txtjcxm.setText("检测项目:"+datas.get(position).getItemName());
		txtypfl.setText("复核检测结果:"+datas.get(position).getReviewReason());
		return view;
	}
}
