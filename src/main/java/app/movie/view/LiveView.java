/*
 * View contract for the live screens: besides BaseView, it receives a non-empty video list, anchor
 * details or an unlock result.
 */
package app.movie.view;

import app.movie.api.BaseView;

import com.android.muggy.movie.entity.AnchorDetails;
import com.android.muggy.movie.entity.Deblocking;
import com.android.muggy.movie.entity.Video;

import java.util.List;

public interface LiveView extends BaseView {

    void showVideos(List<Video> videos);

    void showAnchorDetails(AnchorDetails item);

    void showDeblockingSuccess(Deblocking data);

}
