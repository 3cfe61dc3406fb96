// Stand-in for the TopOn ad SDK's ATAdInfo: the facts of a shown ad (no ad is ever shown here).
package com.anythink.core.api;

public class ATAdInfo {

    public int getNetworkFirmId() {
        return 0;
    }

    public double getEcpm() {
        return 0;
    }
}
