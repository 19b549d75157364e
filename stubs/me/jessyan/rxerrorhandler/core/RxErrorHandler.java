/*
 * Passes each handled error, with the context given at build time, to the listener; when no
 * listener is set, errors are ignored.
 */
package me.jessyan.rxerrorhandler.core;

import android.content.Context;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

/**
 * Stand-in for the unserved RxErrorHandler library: holds the context and the listener that
 * ErrorHandleSubscriber hands its errors to.
 * RxErrorHandler.builder().with(context).responseErrorListener(listener).build()
 */
public class RxErrorHandler {

    private final Context context;
    private final ResponseErrorListener responseErrorListener;

    private RxErrorHandler(Builder builder) {
        this.context = builder.context;
        this.responseErrorListener = builder.responseErrorListener;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** 把错误交给 ResponseErrorListener */
    public void handleError(Throwable t) {
        responseErrorListener.handleResponseError(context, t);
    }

    public static final class Builder {
        private Context context;
        private ResponseErrorListener responseErrorListener = ResponseErrorListener.EMPTY;

        private Builder() {
        }

        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        public Builder responseErrorListener(ResponseErrorListener responseErrorListener) {
            this.responseErrorListener = responseErrorListener;
            return this;
        }

        public RxErrorHandler build() {
            return new RxErrorHandler(this);
        }
    }
}
