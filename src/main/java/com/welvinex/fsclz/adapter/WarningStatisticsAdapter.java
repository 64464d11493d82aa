/*
 * Lists warning counts per department using the real_waring_item layout. For each
 * WarningStatisticsModel it shows the part name, the yang count and the yang_like count, each
 * after a Chinese label. A fresh view is inflated on every getView call instead of reusing
 * convertView.
 */
package com.welvinex.fsclz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvinex.fsclz.activity.R;
import com.welvinex.fsclz.model.WarningStatisticsModel;

import java.util.List;

public class WarningStatisticsAdapter extends BaseAdapter
{
	private List<WarningStatisticsModel> datas;
	Context context;

	public WarningStatisticsAdapter(List<WarningStatisticsModel> data, Context context)
	{
		this.datas = data;
		this.context = context;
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
		// Here the ids txt_jcxm and txt_ypfl hold the yang and yang_like counts, not the values
		// ReviewLogAdapter writes into them from the same layout.
		View view = inflater.inflate(R.layout.real_waring_item, null);
		//部门
		TextView txtDept_Name = (TextView) view.findViewById(R.id.txt_dept_name);
		//阳性预警数
		TextView txtjcxm = (TextView) view.findViewById(R.id.txt_jcxm);
		//疑似阳性预警数
		TextView txtypfl = (TextView) view.findViewById(R.id.txt_ypfl);
		
		txtDept_Name.setText("部门名称:"+datas.get(position).getPartName());
		txtjcxm.setText("阳性预警数:"+datas.get(position).getYang());
		txtypfl.setText("疑似阳性预警数:"+datas.get(position).getYang_like());
		return view;
	}
}
