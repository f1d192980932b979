/*
 * A single shared registry passes each action string to every registered listener synchronously,
 * in registration order, on the caller's thread.
 */
package com.evlanex.njhealthy.mvp.presenter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-process fan-out of an action string (e.g. "payResultRecord") to the screens registered here;
 * not an Android broadcast.
 */
public class ListenerManager {

    public interface IListener {
        void notifyAction(String action);
    }

    private static final ListenerManager INSTANCE = new ListenerManager();

    /**
     * The copy-on-write list lets a listener register or unregister during sendBroadCast without a
     * ConcurrentModificationException, and that loop keeps seeing its old snapshot.
     */
    private final List<IListener> listeners = new CopyOnWriteArrayList<>();

    public static ListenerManager getInstance() {
        return INSTANCE;
    }

    public void registerListener(IListener listener) {
        // Skips a listener that is already present (by equals), so registering twice still yields
        // one notification per action.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterListener(IListener listener) {
        listeners.remove(listener);
    }

    public void sendBroadCast(String action) {
        for (IListener listener : listeners) {
            listener.notifyAction(action);
        }
    }
}
