/*
 * Wraps one Retrofit Observable so a request can be started, cancelled and polled for its state.
 * enqueue subscribes on the io scheduler and delivers results on the Android main thread, to one
 * listener or to a list of them. The observers turn a body into ResponseInfo holding the body
 * text, and turn errors or a null body into HttpException failures. The state field and the
 * subscription are shared by the callbacks, cancel and getState.
 */
package com.bupt.koala.dateb.Utils.net;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HttpHandler {
    /**
     * Holds the subscription from the latest enqueue. It stays null until then, and cancel and
     * getState treat null as not started.
     */
    private Subscription subscribe;
    private Observable observable;
    /**
     * Holds the last state set explicitly. When it is null, getState derives the state from the
     * subscription.
     */
    private State state;

    public HttpHandler(Observable observable) {
        this.observable = observable;
    }

    /**
     * 取消任务
     */
    public void cancel() {
        // Calling cancel before enqueue does nothing and leaves the state unchanged.
        if (subscribe != null) {
            if (!subscribe.isUnsubscribed()) {
                subscribe.unsubscribe();
            }
            // This runs even if the request has already finished, so SUCCESS or FAILURE is
            // overwritten with CANCELLED.
            setCancelled();
        }
    }

    /**
     * 开始执行任务
     *
     * @param networkListener
     */
    public void enqueue(INetworkListener networkListener) {
        if (observable != null) {
            // The network work runs on io and the callbacks run on the main thread. A null
            // listener is allowed, because every callback checks for it.
            subscribe = observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(getRxCallback(networkListener));
        }
    }

    /**
     * 开始执行任务
     */
    public void enqueue(List<INetworkListener> networkListeners) {
        if (observable != null) {
            // Same scheduling as the single-listener form. The list may be null, and the callbacks
            // then only update the state.
            subscribe = observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(getRxCallback(networkListeners));
        }
    }

    public Observer<ResponseBody> getRxCallback(final List<INetworkListener> networkListeners) {
        return new Observer<ResponseBody>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                setFailure();
                if (networkListeners != null) {
                    for (INetworkListener networkListener : networkListeners) {
                        // If the throwable has no message, its toString() is passed as the message
                        // text.
                        networkListener.onFailure(getResultHttpException(e), e.getMessage() == null ? e.toString() : e.getMessage());
                    }
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // A null body is reported to every listener as a failure with code 0 and an
                    // empty message.
                    if (responseBody == null) {
                        if (networkListeners != null) {
                            for (INetworkListener networkListener : networkListeners) {
                                networkListener.onFailure(getResultHttpException(null), "");
                            }
                        }
                        setFailure();
                    } else {
                        // SUCCESS is set before the body is read. If reading fails, onError then
                        // overwrites the state with FAILURE.
                        setSuccess();
                        if (networkListeners != null) {
                            // The body is read once and the text is shared by all listeners,
                            // because an OkHttp ResponseBody can be consumed only once.
                            String body = responseBody.string();
                            for (INetworkListener networkListener : networkListeners) {
                                networkListener.onSuccess(new ResponseInfo(body));
                            }
                        }
                    }
                } catch (IOException e) {
                    // Only IOException is routed to onError here. Other exceptions, including ones
                    // thrown by listeners, are not caught in this method.
                    onError(e);
                }
            }
        };
    }

    public Observer getRxCallback(final INetworkListener networkListener) {
        return new Observer<ResponseBody>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                setFailure();
                if (networkListener != null) {
                    networkListener.onFailure(getResultHttpException(e), e.getMessage() == null ? e.toString() : e.getMessage());
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    if (responseBody == null) {
                        if (networkListener != null) {
                            networkListener.onFailure(getResultHttpException(null), "");
                        }
                        setFailure();
                    } else {
                        setSuccess();
                        if (networkListener != null) {
                            // The catch below also covers exceptions thrown by the listener's own
                            // onSuccess, so onFailure can follow onSuccess.
                            networkListener.onSuccess(new ResponseInfo(responseBody.string()));
                        }
                    }
                } catch (Exception e) {
                    onError(e);
                }
            }
        };
    }

    /**
     * Retrofit HTTP errors keep their status code and stay as the cause. A null throwable gives
     * code 0 with an empty message, and anything else gives code 0 with the throwable as cause.
     */
    @NonNull
    private HttpException getResultHttpException(Throwable e) {
        HttpException result;
        if (e == null) {
            result = new HttpException(0, "", null);
        } else if (e instanceof retrofit2.adapter.rxjava.HttpException) {
            retrofit2.adapter.rxjava.HttpException httpException = (retrofit2.adapter.rxjava.HttpException) e;
            result = new HttpException(httpException.code(), httpException.getMessage(), httpException);
        } else {
            result = new HttpException(0, e.getMessage() == null ? e.toString() : e.getMessage(), e);
        }
        return result;
    }

    public void setSuccess() {
        state = State.SUCCESS;
    }

    public void setCancelled() {
        state = State.CANCELLED;
    }

    /**
     * NetWorkTask calls this just before enqueue, so getState reads LOADING while the request is
     * in flight.
     */
    public void setLoading() {
        state = State.LOADING;
    }

    public void setFailure() {
        state = State.FAILURE;
    }

    public HttpHandler.State getState() {
        // WAITING until a subscription exists or a state is stored. An unsubscribed subscription
        // with no stored state reads CANCELLED. Otherwise the stored state is returned.
        return subscribe != null ? (state != null ? state : subscribe.isUnsubscribed() ? State.CANCELLED : State.WAITING) : State.WAITING;
    }

    public enum State {
        WAITING(0),
        STARTED(1),
        LOADING(2),
        FAILURE(3),
        CANCELLED(4),
        SUCCESS(5);

        /**
         * Numeric codes run 0 to 5 in declaration order, so value() and valueOf(int) convert back
         * and forth.
         */
        private int value = 0;

        private State(int value) {
            this.value = value;
        }

        /**
         * This overloads the enum's own valueOf(String). Any unknown number maps to FAILURE, so
         * valueOf(9) returns FAILURE.
         */
        public static HttpHandler.State valueOf(int value) {
            switch (value) {
                case 0:
                    return WAITING;
                case 1:
                    return STARTED;
                case 2:
                    return LOADING;
                case 3:
                    return FAILURE;
                case 4:
                    return CANCELLED;
                case 5:
                    return SUCCESS;
                default:
                    return FAILURE;
            }
        }

        public int value() {
            return this.value;
        }
    }

}
