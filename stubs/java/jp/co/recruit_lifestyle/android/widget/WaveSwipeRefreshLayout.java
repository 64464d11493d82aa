// Stand-in for WaveSwipeRefreshLayout: a FrameLayout whose child can be pulled down at its top; letting go past a threshold calls OnRefreshListener.onRefresh(). Draws a plain wave while pulling and a turning arc while refreshing.
package jp.co.recruit_lifestyle.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class WaveSwipeRefreshLayout extends FrameLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final float DRAG_RATE = 0.5f; // 下拉距离与手指移动距离之比
	private static final int WAVE_COLOR = 0xFF2196F3;

	private final int mTouchSlop;
	private final float mThreshold; // 松手时下拉超过此距离（像素）即刷新
	private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mWave = new Path();
	private final RectF mArcBounds = new RectF();

	private OnRefreshListener mListener;
	private boolean mRefreshing;
	private boolean mBeingDragged;
	private float mDownY;
	private float mPull; // 当前下拉距离（像素）

	public WaveSwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public WaveSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		float density = getResources().getDisplayMetrics().density;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = 64 * density;
		mWavePaint.setColor(WAVE_COLOR);
		mArcPaint.setColor(WAVE_COLOR);
		mArcPaint.setStyle(Paint.Style.STROKE);
		mArcPaint.setStrokeWidth(3 * density);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/** 显示或收起刷新中的转圈；设为 true 不会调用 onRefresh */
	public void setRefreshing(boolean refreshing) {
		mRefreshing = refreshing;
		if (refreshing) {
			mBeingDragged = false;
			setPull(0);
		}
		invalidate();
	}

	private boolean canChildScrollUp() {
		View child = getChildAt(0);
		return child != null && child.canScrollVertically(-1);
	}

	/** 子视图还能向上滚动、正在刷新或已禁用时不能下拉 */
	private boolean canPull() {
		return isEnabled() && !mRefreshing && !canChildScrollUp();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mBeingDragged && ev.getY() - mDownY > mTouchSlop && canPull()) {
				mBeingDragged = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mBeingDragged = false;
			break;
		}
		return mBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// 子视图没有接下按下事件：能下拉时由本布局跟踪这次手势
			mDownY = ev.getY();
			return canPull();
		case MotionEvent.ACTION_MOVE:
			if (!mBeingDragged && ev.getY() - mDownY > mTouchSlop && canPull()) {
				mBeingDragged = true;
			}
			if (mBeingDragged) {
				setPull(Math.max(0, (ev.getY() - mDownY) * DRAG_RATE));
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mBeingDragged) {
				mBeingDragged = false;
				boolean refresh = mPull >= mThreshold;
				setPull(0);
				if (refresh) {
					setRefreshing(true);
					if (mListener != null) {
						mListener.onRefresh();
					}
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			mBeingDragged = false;
			setPull(0);
			return true;
		}
		return false;
	}

	/** 子视图随下拉下移，露出上方的波形 */
	private void setPull(float pull) {
		mPull = pull;
		View child = getChildAt(0);
		if (child != null) {
			child.setTranslationY(pull);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int w = getWidth();
		if (mPull > 0) {
			// 波形：两侧低、中间随下拉距离鼓起
			mWave.reset();
			mWave.moveTo(0, 0);
			mWave.lineTo(w, 0);
			mWave.lineTo(w, mPull * 0.4f);
			mWave.quadTo(w / 2f, mPull * 1.4f, 0, mPull * 0.4f);
			mWave.close();
			mWavePaint.setAlpha(mPull >= mThreshold ? 255 : 160);
			canvas.drawPath(mWave, mWavePaint);
		}
		if (mRefreshing) {
			float r = mThreshold / 4;
			float cy = mThreshold / 2;
			mArcBounds.set(w / 2f - r, cy - r, w / 2f + r, cy + r);
			float start = (SystemClock.uptimeMillis() % 1000) * 0.36f; // 每秒转一圈
			canvas.drawArc(mArcBounds, start, 270, false, mArcPaint);
			postInvalidateOnAnimation();
		}
	}
}
