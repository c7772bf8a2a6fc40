/*
 * Binds to the Play in-app billing service and lists the user's signature-verified in-app
 * purchases. bindBillingService hands a BillingServiceConnection to bindService. That connection's
 * callback sets service and, when billing is supported, calls refreshPurchasesAsync, which runs
 * queryPurchases on a new thread through PurchaseRefreshTask. The binding and bound flags keep
 * bind requests from repeating. reset clears those flags along with the connection, so the next
 * reconnect starts fresh.
 */
package billing;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import jp.obdeTia.ActivityHost;

import org.json.JSONException;

import inapp.util.security.SignatureVerifier;

public class BillingManager {
    public IInAppBillingService service;
    public boolean billingSupported;
    String packageName;
    /**
     * True from the moment bindBillingService runs until the connection callback succeeds or
     * unbind runs.
     */
    boolean binding;
    public ServiceConnection serviceConnection;
    /**
     * Set as soon as bindService is requested, before any callback arrives; unbind calls
     * unbindService only while this is true.
     */
    boolean bound;
    /**
     * Filled with product ID strings, not PurchaseInfo objects, by PurchaseRefreshTask.
     */
    ArrayList purchases;
    String publicKey;

    private ActivityHost globals;

    public BillingManager(ActivityHost globals, String publicKey) {
        this.globals = globals;
        this.publicKey = publicKey;
        this.packageName = globals.activity.getPackageName();
        this.purchases = new ArrayList();
    }

    // 購入履歴の取得
    final void refreshPurchasesAsync() {
        new Thread(new PurchaseRefreshTask(this)).start();
    }

    // 購入履歴の取得
    final ArrayList queryPurchases() {
        // Stays null only when there is no service; in that case reconnect is called, the connect
        // error is shown and null is returned.
        ArrayList purchases = null;
        String continuationToken = null;

        if (service == null) {
            reconnect();
            showConnectError();
        } else {
            // 購入情報を取得
            purchases = new ArrayList();
            try {
                Bundle ownedItems = null;
                do {
                    // Each call returns one page of API version 3 in-app items; the previous
                    // page's token, null on the first call, selects the next page.
                    ownedItems = service.getPurchases(3, packageName, "inapp", continuationToken);
                    int response = ownedItems.getInt("RESPONSE_CODE");
                    // A non-zero code, or any of the three lists missing, ends the query early
                    // with the purchases from earlier pages, possibly none.
                    if (response != 0)
                        return purchases;

                    if (!ownedItems.containsKey("INAPP_PURCHASE_ITEM_LIST")
                            || !ownedItems.containsKey("INAPP_PURCHASE_DATA_LIST")
                            || !ownedItems.containsKey("INAPP_DATA_SIGNATURE_LIST"))
                        return purchases;

                    ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");

                    // Purchase data and signatures are paired by index, and entries that fail
                    // verification against publicKey are skipped.
                    for (int i = 0; i < purchaseDataList.size(); ++i) {
                        String purchaseData = purchaseDataList.get(i);
                        String signature = signatureList.get(i);
                        if (SignatureVerifier.verify(publicKey, purchaseData, signature)) {
                            PurchaseInfo info = new PurchaseInfo(purchaseData, signature);
                            purchases.add(info);
                        }
                    }
                    continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
                } while (!TextUtils.isEmpty(continuationToken));
            } catch (RemoteException | JSONException e) {
                // A remote failure or purchase JSON that cannot be parsed stops the loop, shows
                // the purchase error and returns what was collected so far.
                showPurchaseError();
            }
        }

        return purchases;
    }

    private void showConnectError() {
        if (ActivityHost.isJapanese) {
            globals.saveData.showMessage("Google　Playに繋がりませんでした" , "しばらく時間を空けてから、再度お試しください。");
        } else if (ActivityHost.isKorean) {
            globals.saveData.showMessage("Google　Play 처리에 실패했습니다" , "잠시 시간을 비우고 다시 시도하십시오.");
        } else {
            globals.saveData.showMessage("failed to connect to Google Play" , "Please try again later");
        }
    }

    // 課金サービスにバインドする
    private void bindBillingService() {
        // Both flags are set before the bind is requested, so calls made while binding is in
        // progress do nothing.
        if(!binding && !bound){
            binding = true;
            bound = true;
            serviceConnection = new BillingServiceConnection(this);
			Log.v("billing", "com.android.vending.billing.InAppBillingService.BIND");
            globals.activity.bindService(new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }
    void showPurchaseError() {
        if (ActivityHost.isJapanese) {
            globals.saveData.showMessage("Google　playが処理に失敗しました" , "しばらく時間を空けてから、再度お試しください。");
        } else if (ActivityHost.isKorean) {
            globals.saveData.showMessage("Google　play 처리에 실패했습니다" , "잠시 시간을 비우고 다시 시도하십시오.");
        } else {
            globals.saveData.showMessage("Google　play failed to purchase process" , "Please try again later");
        }
    }

    public void reconnect(){
        if(serviceConnection == null) {
            bindBillingService();
        } else if(!binding && !bound){
            globals.activity.bindService(new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), serviceConnection, Context.BIND_AUTO_CREATE);
            bound = true;
        }
    }

    public void unbind(){
        if(serviceConnection != null) {
            if(bound) {
                globals.activity.unbindService(serviceConnection);
                bound = false;
            }
        }
        // These are cleared even when nothing was bound, because reconnect only binds while
        // binding is false.
        service = null;
        binding = false;
    }

    public void reset(){
        billingSupported = false;
        unbind();
        service = null;
        // With no connection left, the next reconnect goes through bindBillingService and creates
        // a new one.
        serviceConnection = null;
    }
}
