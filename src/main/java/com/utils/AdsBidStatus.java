package com.utils;

/**
 * Where a controller's bidding stands.
 */
public enum AdsBidStatus {
    /** No bid asked yet. */
    DEFAULT,
    /** Bid adapters made and asked. */
    REQUEST,
    /** Asked for a request without bidding. */
    NOBID,
    /** The bid failed or its ad could not be shown. */
    BID_FIL
}
