// Stand-in for the Kuaishou ad SDK's KsFeedAd: a feed ad item type; nothing in this build produces one.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public interface KsFeedAd {
    View getFeedView(Context context);
}
