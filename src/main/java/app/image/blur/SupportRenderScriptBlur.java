/*
 * Blurs bitmaps with the androidx.renderscript intrinsic blur. The first prepare creates the
 * RenderScript context and the U8_4 blur script; each prepare sets the radius and rebuilds the
 * allocations for the given bitmap. blur copies in, runs and copies out using those allocations,
 * so it depends on a successful prepare. release frees all four objects.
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

public class SupportRenderScriptBlur implements BlurEngine {

    public RenderScript renderScript;
    public ScriptIntrinsicBlur blurScript;
    public Allocation inputAllocation;
    public Allocation outputAllocation;

    /**
     * This is a static tri-state cache: null until first computed, then shared by all instances.
     */
    public static Boolean debuggable;

    /**
     * 检测当前构建变体是否可调试
     *
     * @param context 用于检测的上下文
     * @return true if debuggable; false otherwise
     */
    public static boolean isDebuggable(Context context) {
        // A null context leaves the cache unset, so the method returns false and a later call can
        // still compute it.
        if (debuggable == null && context != null) {
            debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)
                    != 0;
        }
        // Autoboxing returns the canonical Boolean instances, so == against Boolean.TRUE works,
        // and null yields false.
        return debuggable == Boolean.TRUE;
    }


    @Override
    public void blur(Bitmap input, Bitmap output) {

        // inputAllocation is null until prepare succeeds, and the input bitmap must match the
        // bitmap given to prepare.
        inputAllocation.copyFrom(input);
        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);
        outputAllocation.copyTo(output);
    }

    @Override
    public boolean prepare(Context context, Bitmap bitmap, float radius) {

        // The context and script survive between prepare calls; only release resets them.
        if (renderScript == null) {
            try {
                renderScript = RenderScript.create(context);
                blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            } catch (RSRuntimeException e) {
                // Outside debuggable builds a RenderScript failure becomes a false return after
                // cleanup, instead of an exception.
                if (isDebuggable(context)) {
                    throw e;
                }
                release();
                return false;
            }
        }
        // The radius must be greater than 0 and at most 25, or the script throws.
        blurScript.setRadius(radius);

        // Old allocations are freed because each prepare may receive a bitmap of a different size.
        if (inputAllocation != null) {
            inputAllocation.destroy();
        }
        if (outputAllocation != null) {
            outputAllocation.destroy();
        }
        inputAllocation = Allocation.createFromBitmap(renderScript, bitmap,
                Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        // An output typed like the input keeps the dimensions and element format identical.
        outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
        return true;
    }

    @Override
    public void release() {
        // Fields are nulled so that prepare starts over after release.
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
