package com.utils;

/**
 * How a platform bids: server to server, client to server, or by a bidding kit.
 */
public enum AdsBidType {
    /**
     * Server to server; C2S is client to server, BKS a bidding kit.
     */
    S2S,
    C2S,
    BKS
}
