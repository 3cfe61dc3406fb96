// Stand-in for androidx.renderscript.Allocation: hands each call on to the platform's android.renderscript.
package androidx.renderscript;

import android.graphics.Bitmap;
import android.renderscript.Type;

public class Allocation {
    public static final int USAGE_SCRIPT = android.renderscript.Allocation.USAGE_SCRIPT;

    /**
     * This stub has only MIPMAP_NONE; the library also offers MIPMAP_FULL and
     * MIPMAP_ON_SYNC_TO_TEXTURE.
     */
    public enum MipmapControl {
        MIPMAP_NONE
    }

    final android.renderscript.Allocation platform;

    private Allocation(android.renderscript.Allocation platform) {
        this.platform = platform;
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap, MipmapControl mips, int usage) {
        return new Allocation(android.renderscript.Allocation.createFromBitmap(rs.platform, bitmap,
                android.renderscript.Allocation.MipmapControl.valueOf(mips.name()), usage));
    }

    public static Allocation createTyped(RenderScript rs, Type type) {
        return new Allocation(android.renderscript.Allocation.createTyped(rs.platform, type));
    }

    public Type getType() {
        return platform.getType();
    }

    public void copyFrom(Bitmap bitmap) {
        platform.copyFrom(bitmap);
    }

    public void copyTo(Bitmap bitmap) {
        platform.copyTo(bitmap);
    }

    public void destroy() {
        platform.destroy();
    }
}
