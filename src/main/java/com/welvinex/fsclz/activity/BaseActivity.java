/*
 * Common shell for the app's screens: onCreate registers the activity with ZRDApplication and sets
 * base_layout with a title bar, back button and content frame, and onDestroy unregisters it.
 * Subclasses call super.onCreate and then setView, which sets the title and inflates their layout
 * into the frame; calling setView earlier finds those fields still null. The remaining methods
 * forward progress dialogs and toasts to ZRDUtils.
 */
package com.welvinex.fsclz.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvinex.fsclz.service.ZRDApplication;
import com.welvinex.fsclz.utils.ActivityUtil;
import com.welvinex.fsclz.utils.ZRDUtils;

public class BaseActivity extends Activity
{
    public RelativeLayout back;
    public TextView tv_add_menu;
    private TextView mTitle;
    private FrameLayout mContentLayout;
    private TextView actionbar_space;

    public void showProgressDialog(int res)
    {
        ZRDUtils.showProgressDialog(this, res);
    }

    public void showProgressDialog(String msg)
    {
        ZRDUtils.showProgressDialog(this, msg);
    }

    public void dismissProgressDialog()
    {
        ZRDUtils.dismissProgressDialog();
    }

    public void showToast(ActivityUtil.MsgDuration msgDuration, int res)
    {
        ZRDUtils.alert(this, msgDuration, res);
    }

    public void showToast(ActivityUtil.MsgDuration msgDuration, String msg)
    {
        ZRDUtils.alert(this, msgDuration, msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        ZRDApplication.getInstance().addActivity(this);
        setContentView(R.layout.base_layout);
        actionbar_space = (TextView) findViewById(R.id.actionbar_space);
        // From Android 4.4 (KitKat) the status and navigation bars are made translucent, so the
        // window draws under them, and actionbar_space is shown as a spacer; below 4.4 the spacer
        // is GONE and takes no room.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {// 4.4版本以下不设置透明状态栏
            Window win = getWindow();
            // 透明状态栏
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // 透明导航栏
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            actionbar_space.setVisibility(View.VISIBLE);
        }
        else
        {
            actionbar_space.setVisibility(View.GONE);
        }

        back = (RelativeLayout) findViewById(R.id.back);
        mTitle = (TextView) findViewById(R.id.title);
        tv_add_menu = (TextView) findViewById(R.id.txt_add_menu);
        mContentLayout = (FrameLayout) findViewById(R.id.contents_layout);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // finish closes only this screen; onDestroy then unregisters it.
                finish();
            }
        });
    }

    public void setView(String title, int res)
    {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mTitle.setText(title);
        // Inflating with a null parent ignores the root's layout_ attributes; addView gives the
        // view the frame's default layout params.
        View view = inflater.inflate(res, null);
        mContentLayout.addView(view);

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        ZRDApplication.getInstance().removeActivity(this);
    }
}
