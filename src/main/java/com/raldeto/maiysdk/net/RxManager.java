/*
 * Keeps the subscriptions of one owner's requests together so they can all be dropped at once.
 */
package com.raldeto.maiysdk.net;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Runs requests on the io scheduler and delivers them on the main looper.
 */
public class RxManager {
    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public <T> void addSubscription(Observable<T> observable, Subscriber<T> subscriber) {
        // Callbacks arrive on the main thread, so subscribers may touch views; each subscription
        // is held until clear.
        mCompositeSubscription.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    public void clear() {
        // clear unsubscribes every held request and, unlike unsubscribe, leaves the composite
        // usable for new ones.
        mCompositeSubscription.clear();
    }
}
