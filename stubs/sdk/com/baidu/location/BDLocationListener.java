/*
 * Stand-in for the baidu location SDK's BDLocationListener: gets each fix from LocationClient.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
