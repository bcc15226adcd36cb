package com.common.route.statistic.firebase;

/**
 * Firebase In-App Messaging: the events that may show a message, its listener, and whether the
 * WelbeVia page is open.
 */
public interface FIAMProvider {
    void triggerEvent(String eventName);

    void registerFIAMListener();

    void setWelbeViaOpenState(boolean isOpen);
}
