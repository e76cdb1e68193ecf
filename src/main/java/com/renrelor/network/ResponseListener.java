package com.renrelor.network;

/**
 * Listener for responses; everything is declared by the base listener.
 */
public interface ResponseListener extends BaseListener {
}
