/*
 * RxLife.bind supplies this through Observable.as(). subscribe() moves delivery to the main thread
 * and wraps the given observer. The wrapper registers a lifecycle observer when the subscription
 * starts. On ON_DESTROY it disposes of the upstream and unregisters. On error or completion it
 * unregisters before forwarding, so the owner keeps no reference to the wrapper once the stream
 * has ended.
 */
package com.nj.baijiayun.basic.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Delivers the upstream's events on the main thread, and disposes of the subscription when the
 * owner is destroyed. Subscribe on the main thread.
 */
public class ObservableLife<T> {
    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    public void subscribe(Observer<? super T> observer) {
        upstream.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<T>() {
            private Disposable disposable;
            private final LifecycleEventObserver lifecycleObserver = (source, event) -> {
                // Only destruction ends the subscription; stop and pause events leave it running.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    disposable.dispose();
                    release();
                }
            };

            private void release() {
                owner.getLifecycle().removeObserver(lifecycleObserver);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Stored before addObserver so that the ON_DESTROY handler always has a disposable
                // to dispose.
                disposable = d;
                owner.getLifecycle().addObserver(lifecycleObserver);
                // The downstream receives the same disposable, so disposing it directly also
                // cancels the upstream.
                observer.onSubscribe(d);
            }

            @Override
            public void onNext(T t) {
                observer.onNext(t);
            }

            @Override
            public void onError(Throwable e) {
                // Unregistered before forwarding, so the lifecycle stops holding the wrapper even
                // if the downstream observer throws.
                release();
                observer.onError(e);
            }

            @Override
            public void onComplete() {
                release();
                observer.onComplete();
            }
        });
    }
}
