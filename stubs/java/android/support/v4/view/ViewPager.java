// Stand-in for the support library's ViewPager: lays its adapter's pages side by side and shows the current one; a horizontal swipe or setCurrentItem changes the page.
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;

public class ViewPager extends ViewGroup {
	public static final int SCROLL_STATE_IDLE = 0;
	public static final int SCROLL_STATE_DRAGGING = 1;
	public static final int SCROLL_STATE_SETTLING = 2;

	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	private PagerAdapter mAdapter;
	private final ArrayList<Object> mItems = new ArrayList<Object>(); // 每页 instantiateItem 的返回值
	private int mCurItem;
	private OnPageChangeListener mListener;
	private int mScrollState = SCROLL_STATE_IDLE;

	private final Scroller mScroller;
	private final int mTouchSlop;
	private final int mMinFlingVelocity;
	private VelocityTracker mVelocityTracker;
	private float mDownX, mDownY, mLastX;
	private boolean mDragging;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataSetChanged();
		}
	};

	public ViewPager(Context context) {
		this(context, null);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		ViewConfiguration vc = ViewConfiguration.get(context);
		mTouchSlop = vc.getScaledTouchSlop();
		mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 4;
	}

	/** 换上新的页面来源：旧页面全部移除，新页面全部建立，显示第 0 页 */
	public void setAdapter(PagerAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
			for (int i = mItems.size() - 1; i >= 0; i--) {
				mAdapter.destroyItem(this, i, mItems.remove(i));
			}
		}
		mAdapter = adapter;
		mCurItem = 0;
		mScroller.abortAnimation();
		scrollTo(0, 0);
		// Every page is created here at once. The library's ViewPager keeps only the current page
		// and its offscreen neighbours, one on each side by default, and wraps changes in
		// startUpdate, finishUpdate and setPrimaryItem; this stub calls none of these.
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
			dataSetChanged();
		}
		requestLayout();
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		mListener = listener;
	}

	public int getCurrentItem() {
		return mCurItem;
	}

	/** 切到第 item 页（超出范围时取最近的一页）；页码改变时通知 onPageSelected */
	public void setCurrentItem(int item) {
		if (mItems.isEmpty()) {
			return;
		}
		item = Math.max(0, Math.min(item, mItems.size() - 1));
		boolean changed = item != mCurItem;
		mCurItem = item;
		int destX = item * getWidth();
		mScroller.abortAnimation();
		if (getWidth() > 0 && destX != getScrollX()) {
			// 已经布局过：滑动过去
			setScrollState(SCROLL_STATE_SETTLING);
			mScroller.startScroll(getScrollX(), 0, destX - getScrollX(), 0, 300);
			postInvalidateOnAnimation();
		} else {
			scrollTo(destX, 0);
			setScrollState(SCROLL_STATE_IDLE);
		}
		if (changed && mListener != null) {
			mListener.onPageSelected(item);
		}
	}

	/** 页数改变：多出的页移除，缺少的页建立 */
	private void dataSetChanged() {
		// Only the page count is compared and getItemPosition is never asked. Pages that already
		// exist are kept even where the library's ViewPager would destroy and rebuild them.
		int count = mAdapter.getCount();
		while (mItems.size() > count) {
			int last = mItems.size() - 1;
			mAdapter.destroyItem(this, last, mItems.remove(last));
		}
		while (mItems.size() < count) {
			mItems.add(mAdapter.instantiateItem(this, mItems.size()));
		}
		if (mCurItem >= count && count > 0) {
			setCurrentItem(count - 1);
		}
		requestLayout();
	}

	private int positionOf(View child) {
		for (int i = 0; i < mItems.size(); i++) {
			if (mAdapter.isViewFromObject(child, mItems.get(i))) {
				return i;
			}
		}
		return -1;
	}

	private void setScrollState(int state) {
		if (mScrollState != state) {
			mScrollState = state;
			if (mListener != null) {
				mListener.onPageScrollStateChanged(state);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int w = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
		int h = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
		int ws = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
		int hs = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.measure(ws, hs);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int pos = positionOf(child);
			if (pos < 0 || child.getVisibility() == GONE) {
				continue;
			}
			// 第 pos 页位于横向第 pos 个页宽处，显示哪一页由 scrollX 决定
			int left = pos * width + getPaddingLeft();
			child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
					getPaddingTop() + child.getMeasuredHeight());
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mScroller.abortAnimation();
		scrollTo(mCurItem * w, 0);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int width = getWidth();
		if (width > 0 && mListener != null) {
			int position = l / width;
			int offsetPixels = l - position * width;
			mListener.onPageScrolled(position, offsetPixels / (float) width, offsetPixels);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidateOnAnimation();
		} else if (mScrollState == SCROLL_STATE_SETTLING) {
			setScrollState(SCROLL_STATE_IDLE);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		trackVelocity(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			if (!mScroller.isFinished()) {
				// 页面还在滑动时按下：接住它
				mScroller.abortAnimation();
				startDrag(ev.getX());
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging) {
				float dx = Math.abs(ev.getX() - mDownX);
				float dy = Math.abs(ev.getY() - mDownY);
				if (dx > mTouchSlop && dx > dy) {
					startDrag(ev.getX());
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mItems.isEmpty()) {
			return false;
		}
		trackVelocity(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.abortAnimation();
			mDownX = mLastX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				startDrag(ev.getX());
			}
			if (mDragging) {
				int max = (mItems.size() - 1) * getWidth();
				int x = Math.round(getScrollX() + mLastX - ev.getX());
				// A drag past the first or last page is clamped, with none of the overscroll edge
				// effect the library's ViewPager draws.
				scrollTo(Math.max(0, Math.min(max, x)), 0);
				mLastX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging && getWidth() > 0) {
				mVelocityTracker.computeCurrentVelocity(1000);
				float vx = mVelocityTracker.getXVelocity();
				// 松手时：快速甩动翻向甩动方向，否则停在最近的一页
				int target = Math.round(getScrollX() / (float) getWidth());
				if (Math.abs(vx) > mMinFlingVelocity) {
					target = vx < 0 ? mCurItem + 1 : mCurItem - 1;
				}
				endDrag();
				setCurrentItem(target);
			}
			endDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				endDrag();
				setCurrentItem(mCurItem);
			}
			endDrag();
			break;
		}
		return true;
	}

	private void startDrag(float x) {
		mDragging = true;
		mLastX = x;
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		setScrollState(SCROLL_STATE_DRAGGING);
	}

	private void endDrag() {
		mDragging = false;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	private void trackVelocity(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mVelocityTracker.clear(); // 新的手势
		}
		mVelocityTracker.addMovement(ev);
	}
}
