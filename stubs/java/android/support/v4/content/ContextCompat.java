// Stand-in for the support library's ContextCompat: the drawable lookup the app calls.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {

	/** 按当前主题取资源 id 对应的 Drawable */
	public static Drawable getDrawable(Context context, int id) {
		return context.getDrawable(id);
	}
}
