/*
 * Callers pick an action by a name string or by an int code with an untyped payload.
 */
package com.solneza.boot;

/**
 * What the game calls on the activity: Unity by method name, the native library by message code.
 */
public interface JniBridge {

    void onJniCall(String methodName);

    void callJavaLayer(int what, Object obj);
}
