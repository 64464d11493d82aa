/*
 * A ListView with a pull-down header and a tap-to-load footer, both built in init. onTouchEvent
 * turns downward drags at the top of the list into header height. On release it either starts a
 * refresh or hides the header, while a tap on the footer starts a load. mRefreshing and mLoading
 * block repeat callbacks until the caller clears them with stopRefresh or stopLoadMore.
 * setPullLoadEnable shows the footer, which starts hidden.
 */
package com.welvinex.fsclz.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、点击加载更多的列表。头部占第 0 行（调用者取数据时要减 1），
 * 尾部是“查看更多”，头尾都在代码里生成。
 */
public class ComListView extends ListView {

	private static final float PULL_RATE = 1.8f; // 手指移动距离与头部拉出高度之比

	private IXListViewListener mListener;

	// 头部：外层高度随内层，内层高度即拉出的高度
	private LinearLayout mHeaderContent;
	private TextView mHeaderHint, mHeaderTime;
	private int mHeaderHeight; // 内容完整显示的高度，拉过它松手即刷新
	private boolean mRefreshing = false;
	/**
	 * -1 means no touch is being tracked, so a move with no recorded down takes its own Y as the
	 * start.
	 */
	private float mLastY = -1;

	// 尾部
	private TextView mFooterText;
	private boolean mLoading = false;

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	public ComListView(Context context) {
		super(context);
		init(context);
	}

	public ComListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ComListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// 60dp is the release threshold, which at density 3 is 180 px.
		mHeaderHeight = (int) (60 * density);
		int padding = (int) (10 * density);

		LinearLayout header = new LinearLayout(context);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderHint = new TextView(context);
		mHeaderHint.setText("下拉刷新");
		mHeaderTime = new TextView(context);
		mHeaderTime.setTextSize(12);
		mHeaderContent.addView(mHeaderHint);
		mHeaderContent.addView(mHeaderTime);
		// The inner content starts at height 0, so the header row takes no room until it is
		// dragged.
		header.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// Added as not selectable, so taps on it fire no item click, but it still occupies adapter
		// position 0.
		addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		mFooterText = new TextView(context);
		mFooterText.setText("查看更多");
		mFooterText.setGravity(Gravity.CENTER);
		mFooterText.setPadding(padding, padding, padding, padding);
		mFooterText.setTextColor(Color.GRAY);
		mFooterText.setVisibility(View.GONE);
		mFooterText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(mFooterText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	/**
	 * 显示或隐藏尾部的“查看更多”
	 */
	public void setPullLoadEnable(boolean enable) {
		mFooterText.setVisibility(enable ? View.VISIBLE : View.GONE);
		if (!enable) {
			mLoading = false;
			mFooterText.setText("查看更多");
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText("最后更新：" + time);
	}

	public void stopRefresh() {
		if (mRefreshing) {
			mRefreshing = false;
			mHeaderHint.setText("下拉刷新");
			setHeaderVisibleHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mLoading) {
			mLoading = false;
			mFooterText.setText("查看更多");
		}
	}

	/**
	 * Repeated taps while loading call onLoadMore only once; stopLoadMore or
	 * setPullLoadEnable(false) clears the flag.
	 */
	private void startLoadMore() {
		if (mLoading) {
			return;
		}
		mLoading = true;
		mFooterText.setText("加载中...");
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private int getHeaderVisibleHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		// Negative heights produced by upward drags clamp to 0.
		lp.height = Math.max(height, 0);
		mHeaderContent.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// 在最顶端向下拉，或头部已拉出时：改变头部高度而不滚动列表
			if (!mRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				// The header grows by a fraction of finger travel: a 90 px downward move adds 50
				// px (90 / 1.8). Because of the height > 0 test, an upward move keeps shrinking an
				// open header until it closes.
				setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) (deltaY / PULL_RATE));
				mHeaderHint.setText(getHeaderVisibleHeight() > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
				// Pinning the first row keeps the list from scrolling while the header changes
				// height.
				setSelection(0);
				// Returning here keeps the move away from ListView, so the list itself does not
				// scroll.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (!mRefreshing && getHeaderVisibleHeight() > 0) {
				// With a 180 px threshold, a release at 200 px starts a refresh and snaps the
				// header to 180. A release at 120 px collapses it to 0.
				if (getHeaderVisibleHeight() > mHeaderHeight) {
					mRefreshing = true;
					mHeaderHint.setText("正在加载...");
					setHeaderVisibleHeight(mHeaderHeight);
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					setHeaderVisibleHeight(0);
				}
				// 这次触摸已用来下拉，列表只收到取消，不当作点击
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
