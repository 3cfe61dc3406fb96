package app.mvp.base;

/**
 * Every callback carries the request type tag, so one view can tell its concurrent requests apart.
 */
public interface BaseView {

    /**
     * 加载进度,不同的类型显示的文本也有区别
     *
     * @param type 请求类型
     * @param text 进度条显示的文本
     */
    void showLoading(String type, String text);

    /**
     * 出错
     *
     * @param type  请求类型
     * @param code  错误码
     * @param error 错误信息
     */
    void showError(String type, int code, String error);


    /**
     * 完成加载
     *
     * @param tag 请求类型
     */
    void complete(String tag);
}
