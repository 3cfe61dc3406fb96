/*
 * Blurs bitmaps with the platform android.renderscript intrinsic blur. prepare creates the
 * RenderScript context and blur script once, sets the radius, and rebuilds the input and output
 * allocations to fit the given bitmap. blur copies pixels into the input allocation, runs the
 * script into the output allocation and copies the result out. release destroys everything, so
 * prepare must succeed before blur is called.
 */
package app.image.blur;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

@TargetApi(17)
public class NativeRenderScriptBlur implements BlurEngine {

    public RenderScript renderScript;
    public ScriptIntrinsicBlur blurScript;
    public Allocation inputAllocation;
    public Allocation outputAllocation;


    /**
     * This cache is null until first computed and is static, so all instances share it.
     */
    public static Boolean debuggable;

    /**
     * 检测当前构建变体是否可调试
     *
     * @param context 用于检测的上下文
     * @return true if debuggable; false otherwise
     */

    public static boolean isDebuggable(Context context) {
        // The flag is computed only once, from the first non-null context; with a null context it
        // stays unset and the method returns false.
        if (debuggable == null && context != null) {
            debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)
                    != 0;
        }
        // Boxing a boolean yields the cached Boolean.TRUE or Boolean.FALSE, so this reference
        // comparison is correct, and a null cache gives false without unboxing.
        return debuggable == Boolean.TRUE;
    }


    @Override
    public void blur(Bitmap input, Bitmap output) {

        // This uses the allocations from the last prepare; input must have the same size and
        // format as that prepare's bitmap.
        inputAllocation.copyFrom(input);
        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);
        outputAllocation.copyTo(output);
    }

    @Override
    public boolean prepare(Context context, Bitmap bitmap, float radius) {

        // The context and script are created on the first call and reused, so later calls change
        // only the radius and the allocations.
        if (renderScript == null) {
            try {
                renderScript = RenderScript.create(context);
                blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            } catch (RSRuntimeException e) {
                // Debuggable builds rethrow the failure; other builds free any partial objects and
                // return false so the caller can choose another engine.
                if (isDebuggable(context)) {
                    throw e;
                }
                release();
                return false;
            }
        }
        // ScriptIntrinsicBlur accepts radii greater than 0 and up to 25 and throws otherwise.
        blurScript.setRadius(radius);

        // The previous allocations are destroyed before being replaced, for example when a 100x100
        // bitmap is followed by a 200x200 one.
        if (inputAllocation != null) {
            inputAllocation.destroy();
        }
        if (outputAllocation != null) {
            outputAllocation.destroy();
        }
        inputAllocation = Allocation.createFromBitmap(renderScript, bitmap,
                Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        // The output shares the input's Type, so forEach writes an image of the same dimensions.
        outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
        return true;
    }

    @Override
    public void release() {
        // Nulling each field makes a later prepare rebuild everything from scratch.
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
