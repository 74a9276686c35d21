package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * Stand-in for Google Play's in-app billing service interface (the IInAppBillingService AIDL,
 * version 3). StandInBillingService is the stand-in service behind it.
 */
public interface IInAppBillingService {

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {

        /**
         * The service behind a binder of this process; null for any other binder.
         */
        public static IInAppBillingService asInterface(IBinder obj) {
            return obj instanceof IInAppBillingService ? (IInAppBillingService) obj : null;
        }
    }
}
