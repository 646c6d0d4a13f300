/*
 * Event payload with network availability and a network type; it defaults to unavailable and type
 * 1.
 */
package com.ralravik.common.event;

public class NetworkConnectChangedEvent{
    public boolean isNetworkAvailable = false;
    public int netType = 1;
}
