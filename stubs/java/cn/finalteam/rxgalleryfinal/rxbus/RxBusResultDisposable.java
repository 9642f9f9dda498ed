// Stand-in for cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable: the subscriber a pick result is delivered to.
package cn.finalteam.rxgalleryfinal.rxbus;

public abstract class RxBusResultDisposable<T> {

    protected abstract void onEvent(T t) throws Exception;

    public void onNext(T t) {
        try {
            onEvent(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
