/*
 * Broadcasts each item given to notifyData to all registered observers.
 */
package app.movie.api;

import java.util.Observable;

public class DataObservable extends Observable {
    public void notifyData(Object item) {
        setChanged();//被观察者的changed=true
        notifyObservers(item);
    }
}
