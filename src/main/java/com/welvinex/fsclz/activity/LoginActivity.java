/*
 * Startup login screen. On first run it fills in default server addresses. It checks that both
 * fields are filled, builds a login URL and sends it through HttpClient behind a progress dialog.
 * A reply with code "1" stores the user in CacheData.loginInfo, saves the roles locally, clears
 * any video-platform login and opens MainActivity. Any other reply shows the server's msg.
 */
package com.welvinex.fsclz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvinex.fsclz.model.LoginModel;
import com.welvinex.fsclz.model.RoleModel;
import com.welvinex.fsclz.service.CacheData;
import com.welvinex.fsclz.service.HttpClient;
import com.welvinex.fsclz.service.OnResponseListener;
import com.welvinex.fsclz.service.WelvinexProviderImp;
import com.welvinex.fsclz.service.ZRDApplication;
import com.welvinex.fsclz.sqlite.RoleDAOImpl;
import com.welvinex.fsclz.utils.ActivityUtil.MsgDuration;
import com.welvinex.fsclz.utils.ZRDUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面（启动页）：用户名、密码、登录按钮和地址设置入口
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText etUsername, etPassword;
	private Button btnLogin, btnSetting;

	/**
	 * Lets the anonymous response listener below pass the activity where a Context is needed,
	 * since inside that listener this would be the listener itself.
	 */
	private LoginActivity instance = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 未设置过地址时（getRequestUrl 只返回 "http://"），使用 config.xml 中的默认地址
		if (ZRDApplication.getInstance().getRequestUrl().equals("http://")) {
			// The request address and the video host and port come from string resources, and they
			// are written only while no address is set, so an address already chosen is left
			// alone.
			ZRDApplication.getInstance().setRequestUrl(getString(R.string.request_url));
			ZRDApplication.getInstance().setRequestFactory(getString(R.string.video_ip),
					getString(R.string.video_port));
		}
		super.onCreate(savedInstanceState);
		setView("登录", R.layout.activity_login);
		etUsername = (EditText) findViewById(R.id.et_username);
		etPassword = (EditText) findViewById(R.id.et_password);
		btnLogin = (Button) findViewById(R.id.btn_login);
		btnSetting = (Button) findViewById(R.id.btn_setting);
		btnLogin.setOnClickListener(this);
		btnSetting.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_login:
			// Only the user name is trimmed, so a password made of spaces counts as filled in and
			// is sent as typed.
			String name = etUsername.getText().toString().trim();
			String password = etPassword.getText().toString();
			if (name.equals("") || password.equals("")) {
				ZRDUtils.alert(instance, MsgDuration.SHORT, "请输入用户名和密码");
			} else {
				login(name, password);
			}
			break;
		case R.id.btn_setting:
			ZRDUtils.CommIntent(instance, null, UpdateSettingActivity.class);
			break;
		}
	}

	private void login(String name, String password) {
		String url;
		try {
			// Building the URL can throw. The user then sees 登录失败, and since no progress dialog
			// has been shown yet, there is nothing to dismiss.
			url = WelvinexProviderImp.getmProvider().getLogin(name, password).toString();
		} catch (Exception e) {
			e.printStackTrace();
			ZRDUtils.alert(instance, MsgDuration.SHORT, "登录失败");
			return;
		}
		ZRDUtils.showProgressDialog(instance, "登录中...");
		HttpClient.getRequest(instance, url, new OnResponseListener() {

			@Override
			public void success(JSONObject response) {
				// Both callbacks dismiss the dialog first, so it closes whether the reply is good,
				// a server error or a transport failure.
				ZRDUtils.dismissProgressDialog();
				try {
					// 只有 code 为 "1" 算登录成功，其余显示服务器返回的 msg
					if (response.getString("code").equals("1")) {
						CacheData.loginInfo = new Gson().fromJson(
								response.getString("result"), LoginModel.class);
						// 用户的角色（roleType、subId）存入本地，供各页面按角色取部门
						List<RoleModel> roles = new Gson().fromJson(
								response.getString("roles"),
								new TypeToken<List<RoleModel>>() {
								}.getType());
						new RoleDAOImpl(instance).saveRoles(roles);
						// 换了用户，视频平台要用新用户的视频账号重新登录
						CacheData.videologinInfo = null;
						// Finishing removes the login screen from the back stack, so Back from the
						// menu does not return here.
						ZRDUtils.CommIntent(instance, null, MainActivity.class);
						finish();
					} else {
						ZRDUtils.alert(instance, MsgDuration.SHORT, response.getString("msg"));
					}
				} catch (JSONException e) {
					// A missing code, result or roles key lands here; if only roles is missing,
					// loginInfo has already been replaced by then.
					ZRDUtils.alert(instance, MsgDuration.SHORT, "登录失败");
				}
			}

			@Override
			public void failure(String error) {
				ZRDUtils.dismissProgressDialog();
				ZRDUtils.alert(instance, MsgDuration.LONG, error);
			}
		});
	}
}
