package com.appsflyer;

/**
 * Stand-in for AppsFlyer's event parameter names (com.appsflyer.AFInAppEventParameterName).
 */
public interface AFInAppEventParameterName {

    String LEVEL = "af_level";
    String CONTENT_TYPE = "af_content_type";
    String CONTENT_ID = "af_content_id";
    String CURRENCY = "af_currency";
    String REVENUE = "af_revenue";
}
