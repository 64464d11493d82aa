/*
 * Collects one sample record in one of two modes, chosen by the launching intent. In create mode
 * it fills the address and coordinates from live location callbacks and stamps the current time.
 * It also lets the user take a photo and record a video into a folder for this pid, and on save
 * writes a SampleInfoModel to the database. In show mode it displays a saved record read-only and
 * offers to delete it along with its files. Capture and preview results return through
 * onActivityResult by request code and update imgPath and videoPath, which save, discard and
 * delete all read.
 */
package com.welvinex.fsclz.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.welvinex.fsclz.R;
import com.welvinex.fsclz.model.SampleInfoModel;
import com.welvinex.fsclz.service.Constant;
import com.welvinex.fsclz.service.LocationService;
import com.welvinex.fsclz.service.ZRDApplication;
import com.welvinex.fsclz.sqlite.DB;
import com.welvinex.fsclz.utils.ActivityUtil.MsgDuration;
import com.welvinex.fsclz.utils.BitmapUtil;
import com.welvinex.fsclz.utils.FileUtil;
import com.welvinex.fsclz.utils.LogUtils;
import com.welvinex.fsclz.utils.ZRDUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

@SuppressLint({ "NewApi", "SimpleDateFormat" })
public class SampleGetInfoActivity extends BaseActivity implements OnClickListener, EasyPermissions.PermissionCallbacks{
	
	// Lets anonymous listeners and dialog callbacks reach the activity for toasts, dialogs and the
	// database handle.
	private SampleGetInfoActivity instance = this;
	// Request code given to EasyPermissions and checked in both permission callbacks, which are a
	// separate path from onActivityResult.
	private int REQUEST_PERMISSION = 1;
	
	private TextView tvSave;
	private RelativeLayout rlSave;
	private RelativeLayout rlBack,rl_line;
	private TextView locInfo,longilati,tvTime;
	private EditText tvTemper;
	private ImageView photoImg, imgVideoPlay;
	private RelativeLayout relVideoImage;
	private LinearLayout photoMenu,videoMenu;
	private Button btnDelete;
	
	// Three-decimal coordinate strings written by mListener in create mode; they stay null until a
	// fix arrives, and they are what gets saved rather than the on-screen text.
	private String latitude,longitude;
	// Parent id read from the intent; it names the sample folder and is stored on the saved model.
	private int pid;
	private String puuid;
	
// imgPath and videoPath hold the accepted capture, or null when there is none or it was removed in
// preview; the new* paths are targets of the capture in flight and are promoted only once that
// file exists.
private String pDir, imgDir, videoDir, imgPath, videoPath, newImgPath, newVideoPath;
	
	// Each decode overwrites this field, so releaseRAM can recycle only whatever it holds when the
	// activity is destroyed.
	private Bitmap bmp;

	private static final int REQUEST_TACKPIC_CODE = 1; //拍照
	private static final int REQUEST_TACKVIDEO_CODE = 2; //摄像
	private static final int REQUEST_IMAGEPREVIEW_CODE = 3; //图片预览
	private static final int REQUEST_VIDEOPREVIEW_CODE = 4; //视频预览
	
	// Read once in onCreate; it switches initView between read-only and editable setup and gates
	// every click branch and location update.
	private boolean isShow = false; //是否已保存的采样信息 true 为查看或删除
	private SampleInfoModel showBean;
	private BitmapFactory.Options opts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(getString(R.string.sample_collection), R.layout.sample_get_info);
		getPermission();
		opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = false;
		// The decoder rounds inSampleSize down to a power of two, so 6 acts as 4: a 4000x3000
		// photo decodes to 1000x750 for the show-mode preview.
		opts.inSampleSize=6;
		Intent it = getIntent();
		// Callers must supply the extras pid, puuid and show, plus a serialized SampleInfoModel
		// under content when show is true.
		if(it != null){
			pid = it.getExtras().getInt("pid");
			puuid = it.getExtras().getString("puuid");
			isShow = it.getExtras().getBoolean("show");
			if(isShow){
				showBean = (SampleInfoModel)it.getExtras().getSerializable("content");
			}
		}
		// Directories depend on pid, so they are built only after the extras are read.
		initDirs();
		
		initView();
	}
	
	private void getPermission(){
		// All five permissions are asked for in one request whenever any is missing; a denial
		// arrives in onPermissionsDenied.
		String[] perms = {Manifest.permission.CAMERA, Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO};
		if (!EasyPermissions.hasPermissions(this, perms)) {
			EasyPermissions.requestPermissions(this, "拍照需要摄像头权限", REQUEST_PERMISSION, perms);
	    }
	}

	private void initDirs(){
		// With pid 7 this gives Constant.sampleDir + sample_7/ holding img/ and video/, and every
		// capture path is built under these.
		pDir = Constant.sampleDir + "sample_" + pid + "/";
		imgDir = pDir + "img/";
		videoDir = pDir + "video/";
		FileUtil.MakeDirs(pDir);
		FileUtil.MakeDirs(imgDir);
		FileUtil.MakeDirs(videoDir);
	}
	
	// 获取百度地图定位
	private LocationService locationService;

	@Override
	protected void onStart() {
		// -----------location config ------------
		super.onStart();
		// 获取locationservice实例
		locationService = ((ZRDApplication) getApplication()).locationService;
		locationService.registerListener(mListener); // 注册监听
		// 从哪页进来
		int type = getIntent().getIntExtra("from", 0);
		// The from extra selects the client option: 0, also the default when it is absent, uses
		// the default option; 1 reuses the service's current option; any other value leaves the
		// option as it is before starting.
		if (type == 0) {
			locationService.setLocationOption(locationService
					.getDefaultLocationClientOption());
		} else if (type == 1) {
			locationService.setLocationOption(locationService.getOption());
		}
		locationService.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		// Pairs with the registration in onStart, so fixes arrive only while the screen is visible
		// and a restart registers again cleanly.
		locationService.unregisterListener(mListener); // 注销掉监听
		locationService.stop(); // 停止定位服务
		
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	protected void initView(){
		// The save menu gets a listener only in create mode, and the delete button and its divider
		// are shown only in show mode.
		if(!isShow){
			tvSave = (TextView) findViewById(R.id.txt_add_menu);
			tvSave.setText("保存");
			rlSave = (RelativeLayout) findViewById(R.id.rel_add_menu);
			rlSave.setOnClickListener(this);
		} else {
			rl_line = (RelativeLayout)findViewById(R.id.rl_line);
			rl_line.setVisibility(View.VISIBLE);
			btnDelete = (Button)findViewById(R.id.btnDelete);
			btnDelete.setVisibility(View.VISIBLE);
			btnDelete.setOnClickListener(this);
		}
		rlBack = (RelativeLayout) findViewById(R.id.back);
		rlBack.setOnClickListener(this);
		locInfo = (TextView) findViewById(R.id.tvSampleLocAddr);
		longilati = (TextView) findViewById(R.id.tvSampleLitai);
		photoImg = (ImageView) findViewById(R.id.phontoImg);
		relVideoImage = (RelativeLayout) findViewById(R.id.rel_video_img);
		photoMenu = (LinearLayout) findViewById(R.id.photo_menu);
		videoMenu = (LinearLayout) findViewById(R.id.video_menu);
		imgVideoPlay = (ImageView) findViewById(R.id.img_video_play);
		tvTime = (TextView) findViewById(R.id.tvSampleTime);
		tvTemper = (EditText) findViewById(R.id.tvSampleTemper);
		if (isShow) {
			// Show mode fills every field from the stored model and disables the temperature input
			// so nothing can be edited.
			if(showBean != null){
				locInfo.setText(showBean.getSinfoAddr());
				longilati.setText(getString(R.string.bdlocation_latitude_info) + showBean.getSinfoLatitude()
						+ getString(R.string.bdlocation_longitude_info) + showBean.getSinfoLongitude());
				tvTime.setText(showBean.getSinfoGetDate());
				tvTemper.setText(showBean.getSinfoTemper());
				tvTemper.setEnabled(false);

				photoImg.setVisibility(View.VISIBLE);
				photoImg.setBackgroundColor(Color.parseColor("#dfffffff"));
				imgPath = showBean.getSinfoPicPath();
				// decodeFile returns null when the stored picture is missing or unreadable; the
				// image then gets neither a bitmap nor a click handler.
				bmp = BitmapFactory.decodeFile(imgPath, opts);
				if(bmp != null){
					bmp = BitmapUtil.scaleBitmapSmall(bmp, 0.8f, 0.8f);
					bmp = ZRDUtils.getRoundedCornerBitmap(bmp, 8);
					photoImg.setImageBitmap(bmp);
					photoImg.setOnClickListener(new OnClickListener() {
											
						@Override
						public void onClick(View v) {
							Intent imgPreviewIntent = new Intent(SampleGetInfoActivity.this, ImagePreviewActivity.class);  
							imgPreviewIntent.putExtra("imagepath", imgPath);
							imgPreviewIntent.putExtra("from", "SampleInfo");
							// Opened for a result so that a deletion made in the preview comes
							// back through REQUEST_IMAGEPREVIEW_CODE.
							startActivityForResult(imgPreviewIntent, REQUEST_IMAGEPREVIEW_CODE);
						}
					});										
				}
				videoPath = showBean.getSinfoVideoPath();

				bmp = BitmapUtil.getVideoThumbnail(videoPath);			
				bmp = BitmapUtil.scaleBitmapSmall(bmp, 0.8f, 0.8f);
				bmp = ZRDUtils.getRoundedCornerBitmap(bmp, 15);
				
				
				// Only a non-null thumbnail turns on the play icon and makes the video area open
				// the player.
				if(bmp != null){
					BitmapDrawable bd = new BitmapDrawable(getResources(), bmp);
					relVideoImage.setBackground(bd);
					imgVideoPlay.setVisibility(View.VISIBLE);
					relVideoImage.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							Intent videoPreviewIntent = new Intent(SampleGetInfoActivity.this, VideoPlayerActivity.class);
							videoPreviewIntent.putExtra("VIDEOPATH", videoPath);
							videoPreviewIntent.putExtra("from", "SampleInfo");
							startActivityForResult(videoPreviewIntent, REQUEST_VIDEOPREVIEW_CODE);
						}
					});										
				}	
			}

		} else {
			photoMenu.setOnClickListener(this);
			videoMenu.setOnClickListener(this);
			// The time is stamped once, as year-month-day with 24-hour time, when the screen opens
			// and is not refreshed before saving.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String sTime = format.format(new Date());
			tvTime.setText(sTime);
		}
	}



	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.d("Photo", "requestCode = " + requestCode);
		// The photo and video branches do not check resultCode; they test whether the target file
		// exists, so a capture that left no file changes nothing.
		switch (requestCode) {
		case REQUEST_TACKPIC_CODE: //拍照返回
			if(newImgPath != null && !TextUtils.isEmpty(newImgPath)){
				LogUtils.d("Photo", "newImgPath = " + newImgPath);
				File file = new File(newImgPath);
				if(file.exists()){
					// The capture is shrunk by convert2SmallBitmap using Constant.photesize and
					// written back over the same path, so the stored file is the reduced one.
					bmp = ZRDUtils.convert2SmallBitmap(newImgPath, Constant.photesize);
					ZRDUtils.savePic(newImgPath, bmp, null);
										
					LogUtils.d("Photo", "oldpath = " + imgPath);
					// A retake replaces the earlier photo: the old file is deleted before imgPath
					// moves to the new path, so one picture per sample stays on disk.
					if(imgPath != null && !TextUtils.isEmpty(imgPath)){
						File lastfile = new File(imgPath);
						if(lastfile.exists()){
							LogUtils.d("Photo", "oldpath file delete");
							lastfile.delete();
						}
					}
					imgPath = newImgPath;
					
					// The on-screen copy is scaled with factors 0.2, separately from the file just
					// saved.
					bmp = BitmapUtil.scaleBitmapSmall(bmp, 0.2f, 0.2f);
					photoImg.setVisibility(View.VISIBLE);
					photoImg.setBackgroundColor(Color.parseColor("#dfffffff"));
					photoImg.setImageBitmap(bmp);
					LogUtils.d("Photo", "show new bmp");
					photoImg.setOnClickListener(new OnClickListener() {
											
						@Override
						public void onClick(View v) {
							Intent previewIntent = new Intent(SampleGetInfoActivity.this, ImagePreviewActivity.class);  
							previewIntent.putExtra("imagepath", imgPath);
							previewIntent.putExtra("from", "SampleCreate");
							startActivityForResult(previewIntent, REQUEST_IMAGEPREVIEW_CODE);
						}
					});										
				} else {
					LogUtils.d("Photo", "newImgPath file unexist");
				}
			}

			break;
		case REQUEST_TACKVIDEO_CODE: //录像返回
			
			// newVideoPath was set just before the recorder launched, and this branch runs only
			// when that file now exists.
			if(!TextUtils.isEmpty(newVideoPath) && new File(newVideoPath).exists()){
				try {
					// Blocks the UI thread for half a second before the file is read for its
					// thumbnail.
					Thread.sleep(500);
					bmp = BitmapUtil.getVideoThumbnail(newVideoPath);			
					bmp = ZRDUtils.getRoundedCornerBitmap(bmp, 15);
					bmp = BitmapUtil.scaleBitmapSmall(bmp, 0.2f, 0.2f);
					BitmapDrawable bd = new BitmapDrawable(getResources(), bmp);
					relVideoImage.setBackground(bd);
					imgVideoPlay.setVisibility(View.VISIBLE);
					// The old video is deleted only after the thumbnail steps finish; if any of
					// them throws, the catch leaves videoPath and the earlier file untouched.
					if(videoPath != null && !TextUtils.isEmpty(videoPath)){
						File lastfile = new File(videoPath);
						if(lastfile.exists()){
							lastfile.delete();
						}
					}
					videoPath = newVideoPath;
					
					relVideoImage.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							Intent videoPreviewIntent = new Intent(SampleGetInfoActivity.this, VideoPlayerActivity.class);
							videoPreviewIntent.putExtra("VIDEOPATH", videoPath);
							videoPreviewIntent.putExtra("from", "SampleCreate");
							startActivityForResult(videoPreviewIntent, REQUEST_VIDEOPREVIEW_CODE);
						}
					});	
				} catch (Exception e) {
				}
			}

			break;
		case REQUEST_IMAGEPREVIEW_CODE: //图片预览界面点击删除后
			// A result code of 1 puts the placeholder back and clears imgPath, so saving is
			// refused until a new photo is taken.
			if(resultCode == 1){
				bmp = BitmapFactory.decodeResource(getResources(), R.drawable.img_bdlocation_pic);
				photoImg.setVisibility(View.VISIBLE);
				photoImg.setImageBitmap(bmp);
				imgPath = null;
			}
			break;
		case REQUEST_VIDEOPREVIEW_CODE: //视频预览界面点击删除后
			if(resultCode == 1){
				relVideoImage.setBackgroundResource(R.drawable.img_bdlocation_video);
				imgVideoPlay.setVisibility(View.GONE);
				// Clearing videoPath and making the area unclickable stops the player from opening
				// a removed file.
				relVideoImage.setClickable(false);
				videoPath = null;
				
			}
			break;
		}
	}
	
	private BDLocationListener mListener = new BDLocationListener() {

		@SuppressLint("DefaultLocale")
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Returns early on a null location or a server error, so the fields on screen keep their
			// last values.
			if (location == null 
					|| location.getLocType() == BDLocation.TypeServerError) {
				return;
			}
			int code = location.getLocType();

			StringBuffer sb = new StringBuffer(256);
			String addr = "";
			String lati = "";
			String longi = "";

			// Only GPS and network fixes fill the address and coordinates; any other code writes empty
			// strings to the screen, which the save checks then reject.
			if (code == BDLocation.TypeGpsLocation) {
				addr = location.getAddrStr();    //获取地址信息
				// %.3f rounds to three decimals; for example, 31.23456 becomes 31.235.
				lati = String.format("%.3f", location.getLatitude());
				longi = String.format("%.3f", location.getLongitude());
			}

			if (code == BDLocation.TypeNetWorkLocation) {
				addr = location.getAddrStr();
				lati = String.format("%.3f", location.getLatitude());
				longi = String.format("%.3f", location.getLongitude());
			}

			// In show mode fixes still arrive but are ignored, so the saved location stays on
			// screen.
			if (!isShow) {
				sb.append(getString(R.string.bdlocation_latitude_info));	
				sb.append(lati);
				// The raw values are kept apart from the labelled text because the saved model
				// takes these.
				latitude = lati;
				sb.append(getString(R.string.bdlocation_longitude_info));
				sb.append(longi);
				longitude = longi;
				
				locInfo.setText(addr);
				longilati.setText(sb.toString());
			}

		}


	};
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			// In create mode, back asks before leaving because captured files may be on disk; show
			// mode has nothing pending and just closes.
			if(!isShow){
				showIsSave();
			} else {
				
				finish();
			}
			break;
		case R.id.rel_add_menu: //save sample
			if(!isShow){
			// Checks run in a fixed order and stop at the first failure with its own toast, so one
			// problem is reported per tap.
			if(TextUtils.isEmpty(locInfo.getText().toString())){
				instance.showToast(MsgDuration.SHORT, "地点为空");
				return;
			}
			if(TextUtils.isEmpty(longilati.getText().toString())){
				instance.showToast(MsgDuration.SHORT, "经纬度为空");
				return;
			}
			if(TextUtils.isEmpty(tvTime.getText().toString())){
				instance.showToast(MsgDuration.SHORT, "采样时间为空");
				return;
			}
			if(TextUtils.isEmpty(tvTemper.getText().toString())){
				instance.showToast(MsgDuration.SHORT, "采样温度为空");
				return;
			}
			// ZRDUtils.isTemperature decides which formats are accepted; the text is then stored
			// exactly as typed.
			if(!ZRDUtils.isTemperature(tvTemper.getText().toString())){
				instance.showToast(MsgDuration.SHORT, "采样温度输入格式错误");
				return;				
			}
			if(imgPath == null){
				instance.showToast(MsgDuration.SHORT, "采样图片为空");
				return;
			}
			if(TextUtils.isEmpty(imgPath)){
				instance.showToast(MsgDuration.SHORT, "采样图片为空");
				return;
			}
			if(videoPath == null){
				instance.showToast(MsgDuration.SHORT, "采样视频为空");
				return;
			}
			if(TextUtils.isEmpty(videoPath)){
				instance.showToast(MsgDuration.SHORT, "采样视频为空");
				return;
			}
			LogUtils.d("Photo", "save imgPath = " + imgPath + ",videoPath = " + videoPath);
			
			
			SampleInfoModel bean = new SampleInfoModel();
			bean.setPid(pid);
			bean.setPuuid(puuid);
			// The sample number is saved as an empty string.
			bean.setPsampleNo("");
			bean.setSinfoAddr(locInfo.getText().toString());
			bean.setSinfoLatitude(latitude);
			bean.setSinfoLongitude(longitude);
			bean.setSinfoGetDate(tvTime.getText().toString());
			bean.setSinfoTemper(tvTemper.getText().toString());
			bean.setSinfoPicPath(imgPath);
			bean.setSinfoVideoPath(videoPath);
			
			// Only the database row is written here; the photo and video already sit at the stored
			// paths, so nothing is copied.
			DB.getDb(instance).save(bean);
			
			instance.showToast(MsgDuration.SHORT, "保存成功");
			finish();
			}
			break;
		case R.id.photo_menu: //拍照按钮			
			if(!isShow){
				// A millisecond timestamp names each capture, as img_ followed by the millis and
				// .jpg under imgDir, so successive shots get distinct files.
				newImgPath = imgDir + "img_" + System.currentTimeMillis() + ".jpg";
				File tmpFile = new File(newImgPath);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 调用android的拍照功能
				// The camera app receives a content Uri from FileProvider for the target file, and
				// the authority string must match a provider the app declares.
				Uri uri = FileProvider.getUriForFile(this, "com.welvinex.fsclz.activity.fileprovider",tmpFile);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				intent.putExtra("aspectX", 4); 
				intent.putExtra("aspectY", 3); 
				// The size cap is 120*1024 = 122880 bytes; the camera app is free to ignore these
				// extras.
				intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT,120*1024);//限制图片大小120KB
				intent.putExtra("return-data", true);
				startActivityForResult(intent, REQUEST_TACKPIC_CODE);
			}
			
			break;
		case R.id.video_menu: //录像按钮
			if(!isShow){
				newVideoPath = videoDir + "video_" + System.currentTimeMillis() + ".mp4";
				// The recorder receives the target path and folder, and onActivityResult later
				// checks that exact path.
				Intent intent = new Intent(this, VideoRecord.class);
				intent.putExtra("VIDEOPATH", newVideoPath);
				intent.putExtra("VIDEODIR", videoDir);
				startActivityForResult(intent, REQUEST_TACKVIDEO_CODE);
			}
			break;
		case R.id.btnDelete:
			if(isShow){
				showIsDelete();
			}
			break;
		}
	}
	
	
	private void showIsSave(){
		Builder builder = new AlertDialog.Builder(instance);
		builder.setMessage("本次采样尚未保存，是否继续？");
		builder.setTitle("退出");
		// The positive button only closes the dialog and keeps the user here; the negative one
		// deletes the current photo and video files and then closes the screen, discarding the
		// sample.
		builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog,int which) {
				
				if(imgPath != null && !TextUtils.isEmpty(imgPath)){
					File file = new File(imgPath);
						if(file.exists()){
							file.delete();
						}
				}
				if(videoPath != null && !TextUtils.isEmpty(videoPath)){
					File file = new File(videoPath);
						if(file.exists()){
							file.delete();
						}
				}
				instance.finish();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * 删除操作
	 */
	private void showIsDelete(){
		Builder builder = new AlertDialog.Builder(instance);
		builder.setMessage("是否删除本次采样信息？");
		builder.setTitle("删除");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Files are removed first, then the row; if any step throws, a failure toast is
				// shown and the screen still closes.
				if (showBean != null) {
					try {						
						FileUtil.deleteFiles(imgPath);
						FileUtil.deleteFiles(videoPath);
						DB.getDb(instance).delete(showBean);		
					} catch (Exception e) {
						e.printStackTrace();
						instance.showToast(MsgDuration.SHORT, "删除失败");
					}					
					
					instance.finish();
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog,int which) {
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseRAM();
	}
	
	/**
	 * 当activity onDestroy() 时，回收位图并请求gc
	 */
	private void releaseRAM(){
		try {
			// Only the bitmap still held in bmp is recycled, and the isRecycled check keeps it
			// from being recycled twice.
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
				System.gc();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Hands the system result to EasyPermissions so it can call back onPermissionsGranted or
		// onPermissionsDenied.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		// Nothing further runs on grant, so the screen carries on as already set up.
		if(requestCode == REQUEST_PERMISSION){

		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// A denial in this request shows an alert and closes the screen.
		if(requestCode == REQUEST_PERMISSION){
			ZRDUtils.alert(this,MsgDuration.SHORT,"你没有获取权限将无法采样,请到应用设置中手动获取");
			finish();
		}		
	}
}
