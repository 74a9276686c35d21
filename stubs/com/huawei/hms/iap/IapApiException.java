package com.huawei.hms.iap;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

/**
 * Stand-in for Huawei IAP's error (com.huawei.hms.iap.IapApiException).
 */
public class IapApiException extends ApiException {

    public IapApiException(Status status) {
        super(status);
    }
}
