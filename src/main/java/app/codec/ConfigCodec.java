package app.codec;

/**
 * The codec of the app's hidden config texts. Their decoder is not part of this source: it decodes
 * nothing and gives no bytes back, so the texts stay hidden.
 */
public class ConfigCodec {

    public static byte[] decode(String text) {
        return new byte[0];
    }
}
