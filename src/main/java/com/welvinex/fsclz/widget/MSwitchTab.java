/*
 * Builds a row of text tabs at runtime and keeps one of them styled as selected. addTabs creates
 * one TextView per id, styles the first as on and the rest as off, and registers this view as
 * every tab's click listener. onClick then restyles all tabs and reports the clicked tab's id to
 * the listener. The tab arrays and style fields are read again on each click, so they must stay as
 * addTabs left them.
 */
package com.welvinex.fsclz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvinex.fsclz.activity.R;

public class MSwitchTab extends LinearLayout implements View.OnClickListener {

    private Context context = null;
    private TextView[] btnTabs = null;
    private int[] vids = null;
    private String[] btnNames = null;
    /**
     * Backgrounds for the selected and unselected states; the longest addTabs overload replaces
     * both before any tab is built.
     */
    private int resDrawidOn = R.drawable.shape_text_bg_rectangle_on;
    private int resDrawidOff = R.drawable.shape_text_bg_rectangle_off;
    private int txtColorOn = Color.WHITE;
    /**
     * Packed ARGB colour for the unselected text.
     */
    private int txtColorOff = -13203478;
    private int txtSize = 13;
    /**
     * Starts as a no-op so onClick can call it without a null check; the setter refuses null to
     * keep that true.
     */
    private OnMTabSelectChangedListener listener = new OnMTabSelectChangedListener() {
        @Override
        public void OnMTabSelectChange(int viewId) {
        }
    };

    public MSwitchTab(Context context) {
        super(context);
        this.context = context;
    }

    public MSwitchTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * vids and btnNames are read by the same index, so btnNames needs at least vids.length entries
     * or an ArrayIndexOutOfBoundsException is thrown. txtSize is applied in scaled pixels.
     */
    public void addTabs(int[] vids, String[] btnNames, int txtSize) {
        this.vids = vids;
        this.btnNames = btnNames;
        this.txtSize = txtSize;
        // One params object is shared by all tabs; weight 1 on each gives every tab an equal share
        // of the layout's space along its orientation, so three tabs take a third each.
        LayoutParams llp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        llp.weight = 1;

        btnTabs = new TextView[vids.length];
        for (int i = 0; i < vids.length; i++) {
            btnTabs[i] = new TextView(context);
            btnTabs[i].setLayoutParams(llp);
            btnTabs[i].setGravity(Gravity.CENTER);
            btnTabs[i].setId(this.vids[i]);
            btnTabs[i].setText(this.btnNames[i]);
            btnTabs[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, this.txtSize);
            // The first tab starts selected, but no listener call is made for it.
            if (i == 0) {
                btnTabs[i].setBackgroundResource(resDrawidOn);
                btnTabs[i].setTextColor(txtColorOn);
            } else {
                btnTabs[i].setBackgroundResource(resDrawidOff);
                btnTabs[i].setTextColor(txtColorOff);
            }
            btnTabs[i].setOnClickListener(this);
            addView(btnTabs[i]);
        }

        invalidate();
    }

    public void addTabs(int[] vids, String[] btnNames, int txtSize,
                        int txtColorOn, int txtColorOff) {
        // Fields are set before delegating because the three-argument addTabs reads them while
        // styling each tab.
        this.txtColorOn = txtColorOn;
        this.txtColorOff = txtColorOff;
        addTabs(vids, btnNames, txtSize);
    }

    public void addTabs(int[] vids, String[] btnNames, int txtSize,
                        int resDrawidOn, int resDrawidOff, int txtColorOn, int txtColorOff) {
        this.resDrawidOn = resDrawidOn;
        this.resDrawidOff = resDrawidOff;
        this.txtColorOn = txtColorOn;
        this.txtColorOff = txtColorOff;
        addTabs(vids, btnNames, txtSize);
    }

    public void setOnMTabSelectChangedListener(
            OnMTabSelectChangedListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("empty listener");
        }

        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
    }

    @Override
    public void onClick(View v) {
        invalidate();
        // Every tab is restyled, not just the two that changed, so no record of the previous
        // selection is needed; with duplicate ids all matching tabs turn on.
        if (vids != null && btnTabs != null) {
            int vid = -1;
            for (int i = 0; i < vids.length; i++) {
                if (v.getId() == vids[i]) {
                    vid = vids[i];
                    btnTabs[i].setBackgroundResource(resDrawidOn);
                    btnTabs[i].setTextColor(txtColorOn);
                } else {
                    btnTabs[i].setBackgroundResource(resDrawidOff);
                    btnTabs[i].setTextColor(txtColorOff);
                }
            }
            // -1 marks that no tab matched; a tab whose own id is -1 therefore never reaches the
            // listener.
            if (vid != -1) {
                listener.OnMTabSelectChange(vid);
            }
        }
    }

    public interface OnMTabSelectChangedListener {
        void OnMTabSelectChange(int vid);
    }
}
