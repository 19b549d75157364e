package me.jessyan.rxerrorhandler.handler.listener;

import android.content.Context;

/**
 * Stand-in for the unserved RxErrorHandler library: what to do with an error that reached an
 * ErrorHandleSubscriber.
 */
public interface ResponseErrorListener {

    void handleResponseError(Context context, Throwable t);

    /** 不处理错误 */
    ResponseErrorListener EMPTY = new ResponseErrorListener() {
        @Override
        public void handleResponseError(Context context, Throwable t) {
        }
    };
}
