package app.image.blur;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 模糊处理引擎的基本接口
 *
 */
public interface BlurEngine {


    /**
     * 准备引擎以供blur使用。
     *
     * @param context 对于Android中Context
     * @param bitmap  输入bitmap
     * @param radius  模糊半径
     * @return true if preparation was successful; false otherwise
     */
    boolean prepare(Context context, Bitmap bitmap, float radius);

    /**
     * 使用该引擎模糊bitmap
     *
     * @param input  输入bitmap
     * @param output 输出bitmap.
     */
    void blur(Bitmap input, Bitmap output);

    /**
     * 释放引擎相关资源的任何实例。
     */
    void release();
}
