package video.plugin.felink.com.lib_core_extend.mvp;

/**
 * A presenter as BaseFragment sees it: it is given its view while the view exists.
 */
public interface IPresenter<V> {

    void attachView(V view);

    void detachView();
}
