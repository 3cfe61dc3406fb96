/*
 * Plain holder for three strings: a start time, an end time and a package name. The times are kept
 * as text and are neither parsed nor checked here.
 */
package com.android.chase.comment.bean;

public class CoustomConfig {

    public String startime;
    public String endtime;
    public String packagename;

    public String getEndtime() {
        return endtime;
    }

    public String getPackagename() {
        return packagename;
    }

    public String getStartime() {
        return startime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public void setStartime(String startime) {
        this.startime = startime;
    }
}
