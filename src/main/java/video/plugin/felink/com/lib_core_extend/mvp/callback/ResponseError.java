package video.plugin.felink.com.lib_core_extend.mvp.callback;

/**
 * Why a load failed: the server's code and message, or -1 and the exception's message.
 */
public class ResponseError {

    public final int code;
    public final String message;

    public ResponseError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
