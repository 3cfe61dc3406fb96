/*
 * Minimal view contract: show progress, or show a typed error message.
 */
package app.movie.api;

public interface BaseView {

    void showLoading();

    void showError(int type, String message);

}
