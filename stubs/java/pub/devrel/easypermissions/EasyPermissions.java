// Stand-in for EasyPermissions: checks and requests runtime permissions and hands the answers to PermissionCallbacks.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class EasyPermissions {

	/** 请求的结果：被授予的和被拒绝的权限 */
	public interface PermissionCallbacks {
		void onPermissionsGranted(int requestCode, List<String> perms);

		void onPermissionsDenied(int requestCode, List<String> perms);
	}

	/** 是否已持有全部 perms（Android 6.0 以下安装时即已授予） */
	public static boolean hasPermissions(Context context, String... perms) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		for (String perm : perms) {
			if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 向系统请求 perms。若系统认为应先说明理由（用户曾拒绝过），先显示 rationale：确定后再请求，取消则把
	 * 未持有的权限交给 onPermissionsDenied。系统的回答到达 activity.onRequestPermissionsResult，由它交给
	 * {@link #onRequestPermissionsResult}。
	 */
	public static void requestPermissions(final Activity activity, String rationale, final int requestCode,
			final String... perms) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return; // 安装时已全部授予，无需请求
		}
		boolean showRationale = false;
		for (String perm : perms) {
			showRationale |= activity.shouldShowRequestPermissionRationale(perm);
		}
		if (!showRationale || TextUtils.isEmpty(rationale)) {
			activity.requestPermissions(perms, requestCode);
			return;
		}
		new AlertDialog.Builder(activity)
				.setMessage(rationale)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.requestPermissions(perms, requestCode);
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (activity instanceof PermissionCallbacks) {
							List<String> denied = new ArrayList<String>();
							for (String perm : perms) {
								if (activity.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
									denied.add(perm);
								}
							}
							((PermissionCallbacks) activity).onPermissionsDenied(requestCode, denied);
						}
					}
				})
				.show();
	}

	/**
	 * 把系统的回答分成授予与拒绝两组，交给 receivers 中实现了 PermissionCallbacks 的对象（某组为空时不调用该组）。
	 * 在 Activity.onRequestPermissionsResult 中调用。
	 */
	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
			Object... receivers) {
		List<String> granted = new ArrayList<String>();
		List<String> denied = new ArrayList<String>();
		for (int i = 0; i < permissions.length; i++) {
			if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				granted.add(permissions[i]);
			} else {
				denied.add(permissions[i]);
			}
		}
		// Only the two callbacks are called here; the library also runs the receivers'
		// @AfterPermissionGranted methods for this request code when every permission was granted.
		for (Object receiver : receivers) {
			if (receiver instanceof PermissionCallbacks) {
				if (!granted.isEmpty()) {
					((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
				}
				if (!denied.isEmpty()) {
					((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
				}
			}
		}
	}
}
