/*
 * Exercises BillingManager under Robolectric, both against the service GameRun provides and
 * against PagedService fakes set straight into manager.service. Each test gets a fresh RSA key
 * pair, and managers built with its public key accept purchases that sign produced.
 * run.host.billing keeps the shipped key. Helpers build purchase JSON and paged Bundles so the
 * tests can check signature filtering, continuation-token paging, the error dialogs, and how a
 * lost or unsupported service is dropped and bound again.
 */
package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import jp.obdeTia.GameRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    GameRun run;
    KeyPair keys;
    String publicKey;

    @Before
    public void launch() throws Exception {
        run = new GameRun().launch();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        // This is the X.509-encoded public key as Base64 text, the form these tests pass to the
        // BillingManager constructor.
        publicKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    String sign(String data) throws Exception {
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(keys.getPrivate());
        // Signs the exact UTF-8 bytes of the JSON, so the signature matches only that string and
        // any change to the data makes it fail.
        signature.update(data.getBytes("UTF-8"));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    static String purchase(String productId) {
        // For "a" this gives {"productId":"a","purchaseToken":"t-a"}. The id is inserted
        // unescaped, so an id containing a quote would produce malformed JSON.
        return "{\"productId\":\"" + productId + "\",\"purchaseToken\":\"t-" + productId + "\"}";
    }

    /** One page of owned items: data and signature pairs. */
    static Bundle page(int response, String next, String... dataAndSignatures) {
        Bundle page = new Bundle();
        page.putInt("RESPONSE_CODE", response);
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        // Arguments come as data and signature pairs; an odd count throws
        // ArrayIndexOutOfBoundsException at i + 1.
        for (int i = 0; i < dataAndSignatures.length; i += 2) {
            data.add(dataAndSignatures[i]);
            signatures.add(dataAndSignatures[i + 1]);
        }
        page.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", data);
        page.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        page.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        // Only a page that has a following page carries INAPP_CONTINUATION_TOKEN; the last page
        // leaves it out.
        if (next != null) page.putString("INAPP_CONTINUATION_TOKEN", next);
        return page;
    }

    /** A service that answers its pages by continuation token ("1", "2", ...). */
    static class PagedService extends IInAppBillingService.Stub {
        final Bundle[] pages;
        /**
         * isBillingSupported returns this value unchanged. The tests set it to 3 to make the
         * manager refuse the service.
         */
        int supported;
        boolean broken;

        PagedService(Bundle... pages) {
            this.pages = pages;
        }

        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return supported;
        }

        public Bundle getPurchases(int apiVersion, String packageName, String type, String token) throws RemoteException {
            if (broken) throw new RemoteException();
            // A null token asks for pages[0], "1" for pages[1], and so on. A token past the end of
            // the array throws.
            return pages[token == null ? 0 : Integer.parseInt(token)];
        }
    }

    String shownTitle() {
        return String.valueOf(shadowOf(run.dialog()).getTitle());
    }

    @Test
    public void startBindsTheServiceWhichSupportsBillingAndOwnsNothing() throws Exception {
        BillingManager manager = run.host.billing;
        assertNotNull(manager.service);
        assertTrue(manager.billingSupported);
        assertFalse(manager.binding);
        assertEquals(0, manager.queryPurchases().size());
    }

    @Test
    public void ownedItemsAreKeptOnlyWithAValidSignature() throws Exception {
        String data = purchase("stage_pack");
        run.billing.own("stage_pack", data, sign(data));
        BillingManager shipped = run.host.billing;
        BillingManager keyed = new BillingManager(run.host, publicKey);
        keyed.reconnect();
        // Runs the looper until the asynchronous bind and purchase refresh have filled purchases.
        run.until(() -> keyed.purchases.size() > 0);
        assertEquals(Arrays.asList("stage_pack"), keyed.purchases);
        // the shipped key is empty: no signature passes
        assertEquals(0, shipped.queryPurchases().size());
    }

    @Test
    public void unsupportedOrDisconnectedServiceResetsAndReconnectBindsAgain() throws Exception {
        // an owned item that passes this manager's key shows when each purchase refresh is done
        String data = purchase("stage_pack");
        run.billing.own("stage_pack", data, sign(data));
        BillingManager manager = new BillingManager(run.host, publicKey);
        manager.reconnect();
        run.until(() -> manager.purchases.size() == 1);

        manager.serviceConnection.onServiceDisconnected(null);
        assertNull(manager.service);
        assertNull(manager.serviceConnection);
        assertFalse(manager.billingSupported);
        // Robolectric answers the unbind with a late onServiceDisconnected: let it pass first
        run.idle();
        // Cleared so that the wait below proves a second refresh after rebinding, rather than
        // seeing the earlier result.
        manager.purchases.clear();
        manager.reconnect();
        run.until(() -> manager.purchases.size() == 1);
        assertTrue(manager.billingSupported);

        PagedService unsupported = new PagedService();
        unsupported.supported = 3;
        // A service whose support check answers 3 is dropped in the same way as a lost connection.
        manager.serviceConnection.onServiceConnected(null, unsupported);
        assertFalse(manager.billingSupported);
        assertNull(manager.service);
        assertNull(manager.serviceConnection);
    }

    @Test
    public void pagingFollowsTheTokenAndABadPageKeepsEarlierOnes() throws Exception {
        BillingManager manager = new BillingManager(run.host, publicKey);
        String a = purchase("a"), b = purchase("b"), c = purchase("c");
        // Page 0 holds a valid "a" and a "b" with a bad signature, and points to page 1. Page 1
        // holds a valid "c" and points to page 2, which answers 6 with no token. Only a and c
        // survive, and neither the bad signature nor the error code shows a dialog.
        manager.service = new PagedService(page(0, "1", a, sign(a), b, "bad"), page(0, "2", c, sign(c)), page(6, null));
        ArrayList owned = manager.queryPurchases();
        assertEquals(2, owned.size());
        assertEquals("a", ((PurchaseInfo) owned.get(0)).productId);
        assertEquals("c", ((PurchaseInfo) owned.get(1)).productId);
        assertNull(run.dialog());
    }

    @Test
    public void noServiceShowsTheConnectErrorAndRebinds() throws Exception {
        BillingManager manager = new BillingManager(run.host, publicKey);
        // With no bound service the query returns null rather than an empty list, shows the
        // connect error and starts binding again.
        assertNull(manager.queryPurchases());
        assertEquals("failed to connect to Google Play", shownTitle());
        assertNotNull(manager.serviceConnection);
        run.until(() -> manager.billingSupported);
        assertTrue(manager.billingSupported);
    }

    @Test
    public void remoteExceptionOrMalformedDataShowsThePurchaseError() throws Exception {
        BillingManager manager = new BillingManager(run.host, publicKey);
        PagedService broken = new PagedService();
        broken.broken = true;
        manager.service = broken;
        // A RemoteException gives an empty list, not null, together with the purchase error
        // dialog. Dismissing that dialog lets the next title be read from the new one.
        assertEquals(0, manager.queryPurchases().size());
        assertEquals("Google\u3000play failed to purchase process", shownTitle());
        run.dialog().dismiss();

        String a = purchase("a");
        // A valid purchase is followed by unparseable data: "a" is still returned, and the same
        // error dialog appears.
        manager.service = new PagedService(page(0, "1", a, sign(a), "not json", sign("not json")));
        assertEquals(1, manager.queryPurchases().size());
        assertEquals("Google\u3000play failed to purchase process", shownTitle());
    }
}
