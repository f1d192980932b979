// Stands in for the com.xw library module's event bus: the module is not in the repository nor on any registry.
package com.xw.rxbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Delivers send(code, payload) at once, on the sender's thread, to the public @Subscribe(code) methods of each
 * registered object; such a method takes the payload or nothing.
 */
public final class RxBus {
    private static final RxBus DEFAULT = new RxBus();
    private final Set<Object> receivers = new LinkedHashSet<>();

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface Subscribe {
        int code();
    }

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object receiver) {
        receivers.add(receiver);
    }

    public synchronized void unregister(Object receiver) {
        receivers.remove(receiver);
    }

    public void send(int code, Object payload) {
        ArrayList<Object> now;
        synchronized (this) {
            now = new ArrayList<>(receivers);
        }
        for (Object receiver : now) {
            for (Method method : receiver.getClass().getMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null || subscribe.code() != code) {
                    continue;
                }
                Class<?>[] types = method.getParameterTypes();
                try {
                    if (types.length == 0) {
                        method.invoke(receiver);
                    } else if (types.length == 1 && (payload == null || types[0].isInstance(payload))) {
                        method.invoke(receiver, payload);
                    }
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
