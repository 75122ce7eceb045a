/*
 * Callback that receives each Baidu location fix the location service delivers.
 */
package com.lordanix.pet.location;

import com.baidu.location.BDLocation;

public interface BaiduLocationBackListener {
    public void baiduLocationBack(BDLocation location);
}
