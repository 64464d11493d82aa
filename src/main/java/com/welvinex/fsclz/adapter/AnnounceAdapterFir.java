/*
 * Shows announcements as list rows. It inflates announce_item again on every getView call and
 * fills title, theme, department and creation date from the AnnounceModel at that position;
 * addItem appends to the same list the caller passed in and triggers a redraw.
 */
package com.welvinex.fsclz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvinex.fsclz.activity.R;
import com.welvinex.fsclz.model.AnnounceModel;

import java.util.ArrayList;

public class AnnounceAdapterFir extends BaseAdapter{
	ArrayList<AnnounceModel> announceList ;
	Context context;
	public AnnounceAdapterFir(ArrayList<AnnounceModel>  announceList ,Context context) {
		this.announceList = announceList;
		this.context = context;
	}
	/**
	 * Appends to the list object the caller handed to the constructor, so the caller sees the new
	 * element too. notifyDataSetChanged makes the list view call getCount and getView again.
	 */
	public void addItem(AnnounceModel announce){
		announceList.add(announce);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return announceList.size();
	}

	@Override
	public Object getItem(int position) {
		return announceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.announce_item, null);
		//公告标题
		TextView title = (TextView) view.findViewById(R.id.announce_titles);
		//公告主题
		TextView theme = (TextView) view.findViewById(R.id.announce_theme);
		//创建部门
		TextView deptname = (TextView) view.findViewById(R.id.announce_create_deptname);
		//创建日期
		TextView createDate = (TextView) view.findViewById(R.id.announce_create_date);
		title.setText(announceList.get(position).getTitle());
		theme.setText(announceList.get(position).getTheme());
		deptname.setText(announceList.get(position).getDeptName());
		// The creation date is shown after two leading spaces.
		createDate.setText("  "+announceList.get(position).getCreatedate());
		return view;
	}

}
