package video.plugin.felink.com.lib_core_extend.mvp.callback;

/**
 * Result of a request started with BasePresenter.subscribe, delivered on the main thread.
 */
public interface ResponseCallback {

    void onSuccess(Object obj);

    void onFailure(ResponseError error);
}
