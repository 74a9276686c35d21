package com.huawei.hms.iap.entity;

/**
 * Stand-in for Huawei IAP's environment check result (com.huawei.hms.iap.entity.IsEnvReadyResult):
 * the stand-in store is always ready.
 */
public class IsEnvReadyResult {
}
