// Stand-in for com.baidu.location.BDLocationListener (Baidu location SDK): told of each fix on the main
// thread.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
