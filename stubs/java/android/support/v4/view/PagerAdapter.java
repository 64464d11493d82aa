// Stand-in for the support library's PagerAdapter: the pages a ViewPager shows.
package android.support.v4.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
	private final DataSetObservable observable = new DataSetObservable();

	/** 页数 */
	public abstract int getCount();

	/** view 是否是 instantiateItem 返回的 object 对应的页面 */
	public abstract boolean isViewFromObject(View view, Object object);

	/** 建立第 position 页：把页面加入 container，返回代表该页的对象 */
	public abstract Object instantiateItem(ViewGroup container, int position);

	/** 移除第 position 页（object 为 instantiateItem 的返回值） */
	public abstract void destroyItem(ViewGroup container, int position, Object object);

	/** 页数改变后调用，ViewPager 随之增删页面 */
	public void notifyDataSetChanged() {
		// Only count changes apply here. The library also asks getItemPosition.
		observable.notifyChanged();
	}

	void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}
}
