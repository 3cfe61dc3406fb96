// Stand-in for the TopOn ad SDK's ATAdStatusInfo: the stand-in holds no ads, so none is ready or loading.
package com.anythink.core.api;

public class ATAdStatusInfo {

    public boolean isReady() {
        return false;
    }

    public boolean isLoading() {
        return false;
    }
}
