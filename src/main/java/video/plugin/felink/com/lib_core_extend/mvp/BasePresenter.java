package video.plugin.felink.com.lib_core_extend.mvp;

import com.dalneno.http.core.Response2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import video.plugin.felink.com.lib_core_extend.mvp.callback.ResponseCallback;
import video.plugin.felink.com.lib_core_extend.mvp.callback.ResponseError;

/**
 * Base presenter. getView() is null once the view is detached, and requests started through
 * subscribe are cancelled then.
 */
public class BasePresenter<V> implements IPresenter<V> {

    private V view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
        disposables.clear();
    }

    public V getView() {
        return view;
    }

    /**
     * Runs the request on an io thread and hands each response to the callback on the main
     * thread: the data of a successful response to onSuccess, anything else to onFailure.
     */
    protected <T> void subscribe(Observable<Response2<T>> observable, final ResponseCallback callback) {
        disposables.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response2<T>>() {
                    @Override
                    public void accept(Response2<T> response) {
                        if (response.isSuccess()) {
                            callback.onSuccess(response.getData());
                        } else {
                            callback.onFailure(new ResponseError(response.code, response.message));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) {
                        callback.onFailure(new ResponseError(-1, t.getMessage()));
                    }
                }));
    }
}
