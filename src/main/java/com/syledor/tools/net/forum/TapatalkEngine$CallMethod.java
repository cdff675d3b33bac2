package com.syledor.tools.net.forum;

/**
 * Makes an engine call once more: ResponseHandler repeats a refused call through it.
 */
public interface TapatalkEngine$CallMethod {
    void call();
}
