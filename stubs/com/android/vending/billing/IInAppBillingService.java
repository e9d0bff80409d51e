package com.android.vending.billing;

// Stand-in for Google Play's in-app billing service. Stub.asInterface gives the binder's own
// service where it has one, else a store where nothing was bought and nothing can be bought.

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

public interface IInAppBillingService extends IInterface {

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
			throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
			String developerPayload) throws RemoteException;

	public static abstract class Stub extends Binder implements IInAppBillingService {

		// Play's BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE
		private static final int BILLING_UNAVAILABLE = 3;

		public static IInAppBillingService asInterface(IBinder obj) {
			if (obj instanceof IInAppBillingService) {
				return (IInAppBillingService) obj;
			}
			// Any binder that does not implement the interface, null included, gets this local
			// store, and its calls never reach obj; AIDL-generated code returns null for null and
			// forwards other binders' calls.
			return new Stub() {
				@Override
				public Bundle getPurchases(int apiVersion, String packageName, String type,
						String continuationToken) {
					Bundle bundle = new Bundle();
					bundle.putInt("RESPONSE_CODE", 0);
					bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
					bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
					return bundle;
				}

				@Override
				public Bundle getBuyIntent(int apiVersion, String packageName, String sku,
						String type, String developerPayload) {
					Bundle bundle = new Bundle();
					bundle.putInt("RESPONSE_CODE", BILLING_UNAVAILABLE);
					return bundle;
				}
			};
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

	}

}
