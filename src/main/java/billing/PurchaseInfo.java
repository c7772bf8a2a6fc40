/*
 * Holds one in-app purchase record, parsed from its JSON text, together with its signature.
 * BillingManager builds one for each purchase that passes signature verification.
 */
package billing;

import org.json.JSONException;
import org.json.JSONObject;

class PurchaseInfo {

    /**
     * データ
     */
    String json;

    /**
     * 注文ID
     */
    String orderId;

    /**
     * アプリのパッケージID
     */
    String packageName;

    /**
     * 商品ID
     */
    String productId;

    /**
     * 購入時刻
     */
    long purchaseTime;

    /**
     * 購入状態
     */
    int purchaseState;

    String developerPayload;

    /**
     * Tokenデータ
     */
    String purchaseToken;

    /**
     * 署名データ
     */
    String signature;

    /**
     * JSONから情報を取得します。
     *
     * @param json データ
     * @param signature 署名
     * @throws JSONException
     */
    public PurchaseInfo(String json, String signature) throws JSONException {
        this.json = json;
        // Only text that is not a JSON object throws here; missing fields fall back to the
        // org.json defaults of an empty string for text and 0 for purchaseTime and purchaseState.
        JSONObject object = new JSONObject(this.json);
        orderId = object.optString("orderId");
        packageName = object.optString("packageName");
        productId = object.optString("productId");
        purchaseTime = object.optLong("purchaseTime");
        purchaseState = object.optInt("purchaseState");
        developerPayload = object.optString("developerPayload");
        // The token key is preferred; without it purchaseToken is used, and if both are absent the
        // value is an empty string.
        purchaseToken = object.optString("token", object.optString("purchaseToken"));
        this.signature = signature;
    }

    /**
     * 表示用の文字列を取得します。
     *
     * @return 文字列
     */
    @Override
    public String toString() {
        return "PurchaseInfo:" + json;
    }
}
