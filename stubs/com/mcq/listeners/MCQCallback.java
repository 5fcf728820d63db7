// Stands in for the quiz engine's one-value callback.
package com.mcq.listeners;

public interface MCQCallback<T> {
    void onCallback(T value);
}
