package app.film.view;

import app.mvp.base.BaseView;

import com.android.chase.film.bean.AnchorDetails;
import com.android.muggy.movie.entity.Deblocking;
import com.android.chase.film.bean.Movie;

import java.util.List;

/**
 * 电影详情
 *
 */
public interface MovieDetailsView extends BaseView {
    /**
     * 展示电影列表
     *
     * @param list
     */
    void showMovieList(List<Movie> list);

    /**
     * 展示主播详情
     *
     * @param anchor
     */
    void showAnchor(AnchorDetails anchor);

    /**展示解锁信息*/
    void showDeblocking(Deblocking deblocking);

}
