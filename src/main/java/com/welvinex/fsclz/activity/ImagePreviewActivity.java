/*
 * Previews one image file, given by the imagepath extra, in a screen whose mode comes from the
 * from extra. "SampleInfo" shows the image read-only with the menu hidden. "SampleCreate" also
 * turns the menu into a delete action. Any other value shows no image.
 */
package com.welvinex.fsclz.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.welvinex.fsclz.utils.FileUtil;

/**
 * 此类描述的是：采样信息录入图片预览页面
 */
public class ImagePreviewActivity extends BaseActivity
{
	private ImageView imageview;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setView("图片预览",R.layout.image_preview);
		imageview=(ImageView) findViewById(R.id.img_preview);
		Intent intent=getIntent();
		if(intent!=null){
			final String imagepath=intent.getStringExtra("imagepath");
			String from=intent.getStringExtra("from");
			// The back button finishes with RESULT_CANCELED, so the caller can tell a plain close
			// from a deletion.
			back.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					setResult(RESULT_CANCELED);
					finish();
				}
			});
			if(from.equals("SampleInfo")){
				tv_add_menu.setVisibility(View.GONE);
				tv_add_menu.setEnabled(false);
				Bitmap bmp = BitmapFactory.decodeFile(imagepath);
				imageview.setImageBitmap(bmp);
			}else if(from.equals("SampleCreate")){
				tv_add_menu.setVisibility(View.VISIBLE);
				tv_add_menu.setEnabled(true);
				tv_add_menu.setText("删除");
				Bitmap bmp = BitmapFactory.decodeFile(imagepath);
				imageview.setImageBitmap(bmp);
				// Delete removes the file from storage and finishes with result code 1, so the
				// caller can drop the image from its list.
				tv_add_menu.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						FileUtil.delFile(imagepath);
						setResult(1);
						finish();
					}
				});
			}
		
		}
	}
	
	
	
}
