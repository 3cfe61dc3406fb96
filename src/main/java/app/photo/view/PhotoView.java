/*
 * Photo screen contract: adds photo list and photo download detail display to BaseView.
 */
package app.photo.view;

import app.mvp.base.BaseView;

import com.android.chase.picture.bean.Photo;
import com.android.chase.picture.bean.PhotoPan;

import java.util.List;

public interface PhotoView extends BaseView {
    void showPhotoList(List<Photo> photos);

    void showPhotoPan(PhotoPan panInfo);
}
