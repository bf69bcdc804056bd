package sex.only.mvp.presenters.interfaces;

/**
 * Generic presenter interface
 *
 * @param <V> The view that the presenter is attached to.
 */
public interface Presenter<V> {

    void attachView(V view);

    void initializeInteractors();

    void detachView();
}
