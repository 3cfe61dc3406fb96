// Stand-in for the Kuaishou ad SDK's BaseProxyActivity: the type of its ad screens; nothing in this build starts one.
package com.kwad.sdk.api.proxy;

import android.app.Activity;

public class BaseProxyActivity extends Activity {
}
