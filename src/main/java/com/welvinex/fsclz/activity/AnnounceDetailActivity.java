/*
 * Shows one message: the AnnounceModel passed under the "msg" intent extra fills the title,
 * department and time views, and its content is wrapped in a styled HTML page for the WebView.
 * initView must run before initComponent, which writes to the views that initView finds.
 */
package com.welvinex.fsclz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.welvinex.fsclz.model.AnnounceModel;
import com.welvinex.fsclz.utils.ActivityUtil;
import com.welvinex.fsclz.utils.ZRDUtils;

public class AnnounceDetailActivity extends BaseActivity
{
    private WebView msgDetailContent;
    private TextView msgDetailTitle;
    private TextView msgDetailTime;
    private TextView msgDetailDept;

    private AnnounceModel msg;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setView("信息详情", R.layout.announce_detail);

        initView();
        initComponent();
    }

    private void initView()
    {
        msgDetailTitle = (TextView) findViewById(R.id.msg_detail_title);
        msgDetailTime = (TextView) findViewById(R.id.msg_detail_time);
        msgDetailDept = (TextView) findViewById(R.id.msg_detail_dept);
        msgDetailContent = (WebView) findViewById(R.id.msg_detail_content);
    }

    private void initComponent()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            // The cast relies on AnnounceActivity putting an AnnounceModel under this key.
            msg = (AnnounceModel) intent.getSerializableExtra("msg");
            msgDetailTitle.setText(msg.getTitle());
            msgDetailDept.setText(msg.getDeptName());
            msgDetailTime.setText(msg.getCreatedate());
            String content="";
            // If getContent throws, content keeps its initial value and the page is still loaded.
            try
            {
                 content =msg.getContent();
            }
            catch (Exception e)
            {
            }


            showContent(content);
        }
        else
        {
            ZRDUtils.alert(this, ActivityUtil.MsgDuration.SHORT, "未成功获取消息数据");
            msgDetailTitle.setText("未成功获取消息数据");
            msgDetailTime.setText("未成功获取消息数据");
            showContent("未成功获取消息数据");
        }

    }

    private void showContent(String content)
    {
        // html内容
        WebSettings settings = msgDetailContent.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Wraps the content in a page with justified 20px text and a 30px line height; the eight
        // non-breaking spaces indent the first line.
        String strUrl = "<html> \n<head> \n<style type=\"text/css\"> \n"
                + "body {text-align:justify; font-size: 20px; line-height: 30px}\n"
                + "</style> \n" + "</head> \n" +

                "<body>" + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
                + content + "</body> \n" + " </html>";
        // A null base URL makes the page load as about:blank; the text encoding comes from the
        // model's getContentFont.
        msgDetailContent.loadDataWithBaseURL(null, strUrl, "text/html",
                msg.getContentFont(), null);

    }
}
