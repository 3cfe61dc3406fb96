/*
 * Applies a RenderScript blur through androidx.renderscript. prepare builds the context and the
 * intrinsic blur script on its first use, then on every call sets the radius and replaces the
 * input and output allocations with ones sized to the bitmap. blur moves pixels from the input
 * bitmap through the script into the output bitmap. After release, prepare must run again before
 * any blur.
 */
package app.image.blur;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import androidx.renderscript.RSRuntimeException;

import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptIntrinsicBlur;

public class SupportRenderScriptBlurAlt implements BlurEngine {

    public RenderScript renderScript;
    public ScriptIntrinsicBlur blurScript;
    public Allocation inputAllocation;
    public Allocation outputAllocation;

    /**
     * This static cache is shared across instances and stays null until a non-null context is
     * seen.
     */
    public static Boolean debuggable;

    /**
     * 检测当前构建变体是否可调试
     *
     * @param context 用于检测的上下文
     * @return true if debuggable; false otherwise
     */
    public static boolean isDebuggable(Context context) {
        // The debuggable flag from ApplicationInfo is read only once and then cached.
        if (debuggable == null && context != null) {
            debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)
                    != 0;
        }
        // The comparison uses identity with Boolean.TRUE, which is safe because boxed booleans are
        // canonical, and null returns false.
        return debuggable == Boolean.TRUE;
    }


    @Override
    public void blur(Bitmap input, Bitmap output) {

        // The allocations must come from a successful prepare with a bitmap of the same size and
        // format.
        inputAllocation.copyFrom(input);
        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);
        outputAllocation.copyTo(output);
    }

    @Override
    public boolean prepare(Context context, Bitmap bitmap, float radius) {

        // Creation happens only when no context exists yet, that is on the first call or after
        // release.
        if (renderScript == null) {
            try {
                renderScript = RenderScript.create(context);
                blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            } catch (RSRuntimeException e) {
                // Debug builds propagate the error; otherwise release cleans up and false signals
                // the failure.
                if (isDebuggable(context)) {
                    throw e;
                }
                release();
                return false;
            }
        }
        // Valid radii are above 0 and up to 25; other values make the script throw.
        blurScript.setRadius(radius);

        // Earlier allocations are destroyed first so that repeated prepare calls don't keep old
        // native buffers alive.
        if (inputAllocation != null) {
            inputAllocation.destroy();
        }
        if (outputAllocation != null) {
            outputAllocation.destroy();
        }
        inputAllocation = Allocation.createFromBitmap(renderScript, bitmap,
                Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        // The output Type is copied from the input, so both images have the same size.
        outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
        return true;
    }

    @Override
    public void release() {
        // Each object is destroyed and nulled, so release can be called more than once.
        if (inputAllocation != null) {
            inputAllocation.destroy();
            inputAllocation = null;
        }
        if (outputAllocation != null) {
            outputAllocation.destroy();
            outputAllocation = null;
        }
        if (blurScript != null) {
            blurScript.destroy();
            blurScript = null;
        }
        if (renderScript != null) {
            renderScript.destroy();
            renderScript = null;
        }
    }
}
