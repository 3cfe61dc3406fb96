/*
 * Holds the download_info and download_url pair that PictureActivity receives from the presenter
 * and hands to PhotoSuccessDialog as its text and its copy target.
 */
package com.android.chase.picture.bean;

public class PhotoPan {

    public String download_info;
    public String download_url;

    public String getDownload_info() {
        return download_info;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_info(String download_info) {
        this.download_info = download_info;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

}
