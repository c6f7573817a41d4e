package com.talvozo.shanyueshenghuo.pub.rxbus;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide event bus: post an event object, and every subscriber of its class receives it.
 * Subscribers only see events posted after they subscribe.
 */
public class RxBus {

    /**
     * SerializedSubject lets several threads post at once. PublishSubject keeps no past events, so
     * late subscribers miss them.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    private RxBus() {
    }

    /**
     * The instance is made when getDefault first loads this class. JVM class loading makes that
     * happen once.
     */
    private static class Holder {
        private static final RxBus INSTANCE = new RxBus();
    }

    public static RxBus getDefault() {
        return Holder.INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /** The events of the given type (subclasses included). */
    public <T> Observable<T> toObserverable(Class<T> eventType) {
        // Filters by instanceof and casts, so a subscriber of a supertype also gets subclass
        // events.
        return bus.ofType(eventType);
    }
}
