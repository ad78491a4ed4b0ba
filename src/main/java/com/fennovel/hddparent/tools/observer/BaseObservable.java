/*
 * Holds the observer list that each singleton subclass walks in its notify methods. Registration
 * and removal are synchronized. addObserver throws NullPointerException for null and ignores an
 * observer already held, as judged by contains.
 */
package com.fennovel.hddparent.tools.observer;

import java.util.Vector;

public abstract class BaseObservable<T extends BaseObserver> {
    public Vector<T> observers = new Vector<>();

    public synchronized void addObserver(T observer) {
        if (observer == null) {
            throw new NullPointerException();
        }

        if (!observers.contains(observer)) {
            observers.addElement(observer);
        }
    }

    public synchronized void removeObserver(T observer) {
        observers.removeElement(observer);
    }
}
