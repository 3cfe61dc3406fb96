package app.util.observer;

import java.util.Observable;

/**
 * 可观察的类,可将事件传递给观察者
 *
 */
public class Publisher extends Observable {


    /**
     * 通知更新
     *
     * @param msg 更新对象
     */
    public void publish(Object msg) {
        // setChanged must come first, because notifyObservers sends nothing unless the object is
        // marked changed.
        setChanged();
        notifyObservers(msg);//将数据通知订阅者.
    }
}
