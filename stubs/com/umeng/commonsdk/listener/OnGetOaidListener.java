// Stand-in for the Umeng SDK's OnGetOaidListener: answers a request for the device's OAID.
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
