/*
 * Receives the billing service binding for a BillingManager and checks whether API version 3
 * in-app billing is supported. If it is, the manager is marked ready and a purchase refresh
 * starts; otherwise the manager is reset.
 */
package billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

class BillingServiceConnection implements ServiceConnection {

    final BillingManager manager;

    BillingServiceConnection(BillingManager manager) {
        this.manager = manager;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        manager.service = IInAppBillingService.Stub.asInterface(service);
        try {
            int response = manager.service.isBillingSupported(3, manager.packageName, "inapp");
            // Zero means supported; any other code, or a RemoteException, resets the manager and
            // drops the connection, so the next reconnect rebinds from scratch.
            if (response != 0) {
                Log.v("billing", "PlayBilling3 非対応");
                manager.reset();
            } else {
                Log.v("billing", "PlayBilling3 対応");

                manager.billingSupported = true;
                manager.binding = false;
                manager.refreshPurchasesAsync();
            }
        } catch (RemoteException e) {
            Log.v("billing", "PlayBilling3 失敗Exception");
            manager.reset();
        }
    }

    public void onServiceDisconnected(ComponentName name) {
        Log.v("billing", "PlayBilling3 失敗Disconnected");
        // A lost service is handled the same way as an unsupported one.
        manager.reset();
    }
}
