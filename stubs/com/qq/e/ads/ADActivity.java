// Stand-in for the Tencent ad SDK's ADActivity: the type of its ad screens; nothing in this build starts one.
package com.qq.e.ads;

import android.app.Activity;

public class ADActivity extends Activity {
}
