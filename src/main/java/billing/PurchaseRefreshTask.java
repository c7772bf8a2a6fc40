/*
 * Refreshes the manager's purchases list on a background thread, replacing it with the product IDs
 * of the purchases queryPurchases returns; a null result leaves the list empty.
 */
package billing;

import java.util.ArrayList;

class PurchaseRefreshTask implements Runnable {
	PurchaseRefreshTask(BillingManager manager) {
		this.manager = manager;
	}

	public void run() {
		manager.purchases.clear();
		ArrayList owned = manager.queryPurchases();
		if (owned != null) {
			for (int i = 0; i < owned.size(); i++) {
				PurchaseInfo info = (PurchaseInfo)owned.get(i);
				if (info != null)
					manager.purchases.add(info.productId);
			}
		}
	}

	final BillingManager manager;
}
