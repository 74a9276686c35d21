package com.adjust.sdk;

/**
 * Stand-in for an Adjust event (com.adjust.sdk.AdjustEvent): its token and, for a revenue event,
 * the amount and currency.
 */
public class AdjustEvent {

    final String eventToken;
    Double revenue;
    String currency;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }
}
