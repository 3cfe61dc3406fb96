/*
 * Carries a video list already serialized as a JSON string, together with its data type and page,
 * position and scene numbers, as public fields with plain accessors. After the no-arg constructor,
 * the int fields are 0 and the strings are null until set.
 */
package com.android.chase.shortvideo.bean;

public class UpdateVideo {
    public String listJson;
    public String data_type;
    public int page;
    public int position;
    public int scene;

    public UpdateVideo() {
    }

    public String getData_type() {
        return data_type;
    }

    public String getListJson() {
        return listJson;
    }


    public int getPage() {
        return page;
    }

    public int getPosition() {
        return position;
    }

    public int getScene() {
        return scene;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public void setListJson(String listJson) {
        this.listJson = listJson;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }
}
