// Stand-in for the TopOn ad SDK's ATSplashAdExtraInfo: what a closed splash ad reports (none closes here).
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
