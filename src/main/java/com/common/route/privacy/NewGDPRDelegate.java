package com.common.route.privacy;

/**
 * Hears how GDPR consent ended: status 2 when the user has answered, 0 otherwise.
 */
public interface NewGDPRDelegate {
    /**
     * WelcomeGameAct treats only status 2 as success.
     */
    void onComplete(int requestType, int status, String msg);
}
