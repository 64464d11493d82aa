// Stand-in for Baidu's BDLocationListener: told each location reading by LocationClient, on the main thread.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
