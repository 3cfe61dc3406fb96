// Stand-in for androidx.renderscript.RSRuntimeException: what the androidx RenderScript library throws when it fails.
package androidx.renderscript;

public class RSRuntimeException extends RuntimeException {
    public RSRuntimeException(String message) {
        super(message);
    }
}
