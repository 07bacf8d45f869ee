package org.teltabex.client;

/** The app's listener for activation results. */
public interface XrgActivationListener extends ReceiverConfig {
}
