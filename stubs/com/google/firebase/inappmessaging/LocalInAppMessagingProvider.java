/*
 * Stand-in for Firebase In-App Messaging, which is not served here. It keeps the events
 * triggered, whether its listener is registered and whether the WelbeVia page is open.
 */
package com.google.firebase.inappmessaging;

import com.common.route.statistic.firebase.FIAMProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalInAppMessagingProvider implements FIAMProvider {
    private final List<String> events = new CopyOnWriteArrayList<>();
    private boolean listenerRegistered;
    private boolean open;

    public List<String> getEvents() {
        return events;
    }

    public boolean isListenerRegistered() {
        return listenerRegistered;
    }

    public boolean isOpen() {
        return open;
    }

    @Override
    public void triggerEvent(String eventName) {
        // Only recorded; no message is ever shown, unlike Firebase In-App Messaging.
        events.add(eventName);
    }

    @Override
    public void registerFIAMListener() {
        listenerRegistered = true;
    }

    @Override
    public void setWelbeViaOpenState(boolean isOpen) {
        open = isOpen;
    }
}
