package billing;

import java.util.ArrayList;

class PurchaseRefreshTask implements Runnable {
	PurchaseRefreshTask(BillingManager manager) {
		this.manager = manager;
	}

	public void run() {
		// The list is cleared first, so it stays empty if the query fails or returns null.
		manager.purchases.clear();
		ArrayList localArrayList = manager.queryPurchases();
		if (localArrayList != null) {
			for (int i = 0; i < localArrayList.size(); i++) {
				PurchaseInfo localPurchaseInfo = (PurchaseInfo)localArrayList.get(i);
				if (localPurchaseInfo != null)
					manager.purchases.add(localPurchaseInfo.productId);
			}
		}
	}

	final BillingManager manager;
}
