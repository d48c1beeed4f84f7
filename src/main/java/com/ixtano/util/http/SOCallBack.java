/*
 * Callback contract of SOHttpConnection, plus the checked exception it hands to onCodeError.
 * SOHttpConnection always uses String for T and passes the raw response body.
 */
package com.ixtano.util.http;

public interface SOCallBack {

    /**
     * SOHttpConnection's callbacks, all on the main thread: one of onSuccess, onHttpError,
     * onCodeError, then onFinished.
     */
    interface SOCommonCallBack<T> {
        void onSuccess(T result);

        /**
         * @param isOnCallback true when onSuccess itself threw ex
         */
        void onHttpError(Throwable ex, boolean isOnCallback);

        /** The server answered with an HTTP status other than 200. */
        void onCodeError(CodeErrorException ex);

        void onFinished();
    }

    /**
     * The message is the status code, a space and the body, e.g. "500 busy".
     */
    class CodeErrorException extends Exception {
        public CodeErrorException(String message) {
            super(message);
        }
    }
}
