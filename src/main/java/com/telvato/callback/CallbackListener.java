package com.telvato.callback;

/**
 * Carries a channel result back to the game: a result code and its data.
 */
public interface CallbackListener<T> {
    void callback(int code, T data);
}
