/*
 * Lists the inapp or subs purchases owned by the current account on a background thread and
 * delivers them to a handler on that handler's own thread. Each public method runs startSetup, and
 * on failure only doServiceNotStart is sent. Otherwise queryPurchases fills a map keyed by sku,
 * its return code picks getPurchasesSucess or getPurchasesFail, exceptions are turned into failure
 * results, and dispose is called. queryPurchases pages through the service with a continuation
 * token and keeps only purchases whose signature passes Security.verifyPurchase against
 * mSignatureBase64.
 */
package common.Pay.playstore;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import common.Pay.playstore.util.IabHelper;
import common.Pay.playstore.util.IabResult;
import common.Pay.playstore.util.Purchase;
import common.Pay.playstore.util.Security;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 获取针对本人账号下的商品信息
 */
public class CReqGetPurchases extends CBaseIabRequest {

    public CReqGetPurchases(Context context, String base64PublicKey, IIabLog oiabLog) {
        super(context, base64PublicKey, oiabLog);

    }

    /**
     * 获取到购买过的全部商品及详情
     */
    public void getPurchasesInApp(final CReqGetPurchasesHandler handler) {
        // The two public methods share this structure and differ only in the item type string and
        // the message text.
        new Thread(new Runnable() {
            @Override
            public void run() {
                startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    public void onIabSetupFinished(IabResult result) {
                        if (result.isSuccess()) {
                            try {
                                // A fresh map per call; it reaches the handler only when the query
                                // returns 0, so entries added before a failure are dropped.
                                Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

                                int r = queryPurchases(purchaseMap, "inapp");
                                switch (r) {
                                    case 0:
                                        handler.getPurchasesSucess(purchaseMap);
                                        break;
                                    // Any nonzero code, including -1003 from a failed signature
                                    // check, becomes a failure with that code, and the purchases
                                    // that did verify are not delivered.
                                    default:
                                        handler.getPurchasesFail(
                                                new IabResult(r, "Error getPurchasesInApp (querying owned items)."));
                                        break;
                                }
                            } catch (RemoteException e) {
                                handler.getPurchasesFail(
                                        new IabResult(-1001, "Remote exception while getPurchasesInApp."));
                            } catch (JSONException e) {
                                handler.getPurchasesFail(
                                        new IabResult(-1002, "Error parsing JSON response while getPurchasesInApp."));
                            } catch (Exception e) {
                                handler.getPurchasesFail(
                                        new IabResult(-1008, e.getMessage()));
                            }
                            // Reached after every outcome above, since each exception type is
                            // caught.
                            dispose();
                        } else {
                            handler.doServiceNotStart();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 获取到购买过的所有订阅商品信息 列表
     */
    public void getPurchasesSubs(final CReqGetPurchasesHandler handler) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    public void onIabSetupFinished(IabResult result) {
                        if (result.isSuccess()) {
                            try {
                                Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

                                int r = queryPurchases(purchaseMap, "subs");
                                switch (r) {
                                    case 0:
                                        handler.getPurchasesSucess(purchaseMap);
                                        break;
                                    default:
                                        handler.getPurchasesFail(
                                                new IabResult(r, "Error getPurchasesSubs (querying owned subscriptions)."));
                                        break;
                                }
                            } catch (RemoteException e) {
                                handler.getPurchasesFail(
                                        new IabResult(-1001, "Remote exception while getPurchasesSubs."));
                            } catch (JSONException e) {
                                handler.getPurchasesFail(
                                        new IabResult(-1002, "Error parsing JSON response while getPurchasesSubs."));
                            } catch (Exception e) {
                                handler.getPurchasesFail(
                                        new IabResult(-1008, e.getMessage()));
                            }
                            dispose();
                        } else {
                            handler.doServiceNotStart();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 查询购买信息
     *
     * @param inv
     * @param itemType
     * @return
     * @throws Exception
     */
    private int queryPurchases(Map<String, Purchase> inv, String itemType) throws Exception {
        // Query purchases
        logDebug("Querying owned items, item type: " + itemType);
        logDebug("Package name: " + mContext.getPackageName());
        // Set when any page holds a purchase that fails verification; it does not stop the loop,
        // so verified purchases are still collected before -1003 is returned.
        boolean verificationFailed = false;
        // Null asks for the first page; each later request passes the token from the previous
        // bundle.
        String continueToken = null;

        // The do-while always fetches the first page and ends when a bundle has no token or an
        // empty one. Example: page one returns token t and page two returns none, so two calls are
        // made and both pages' purchases land in inv.
        do {
            logDebug("Calling getPurchases with continuation token: " + continueToken);
            Bundle ownedItems = mService.getPurchases(3, mContext.getPackageName(), itemType, continueToken);

            int response = getResponseCodeFromBundle(ownedItems);
            logDebug("Owned items response: " + String.valueOf(response));
            if (response != 0) {
                logDebug("getPurchases() failed: " + getResponseDesc(response));
                // A nonzero code from any page aborts the whole query, even if earlier pages
                // already filled inv.
                return response;
            }
            // All three parallel lists are needed; a bundle missing any of them is reported as
            // -1002.
            if (!ownedItems.containsKey("INAPP_PURCHASE_ITEM_LIST") || !ownedItems.containsKey("INAPP_PURCHASE_DATA_LIST") || !ownedItems.containsKey("INAPP_DATA_SIGNATURE_LIST")) {
                logError("Bundle returned from getPurchases() doesn't contain required fields.");
                return -1002;
            }

            ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");

            // The same index i reads all three lists, so they must be parallel and at least as
            // long as purchaseDataList.
            for (int i = 0; i < purchaseDataList.size(); ++i) {
                String purchaseData = purchaseDataList.get(i);
                String signature = signatureList.get(i);
                String sku = ownedSkus.get(i);
                if (Security.verifyPurchase(mSignatureBase64, purchaseData, signature)) {
                    logDebug("Sku is owned: " + sku);
                    // The map key later comes from the parsed purchase data via getSku, not from
                    // ownedSkus, which only feeds the log; a repeated sku overwrites the earlier
                    // entry.
                    Purchase purchase = new Purchase(itemType, purchaseData, signature);

                    // An empty token is only logged; the purchase is still recorded.
                    if (TextUtils.isEmpty(purchase.getToken())) {
                        logWarn("BUG: empty/null token!");
                        logDebug("Purchase data: " + purchaseData);
                    }

                    // Record ownership and token
                    inv.put(purchase.getSku(), purchase);
                } else {
                    logWarn("Purchase signature verification **FAILED**. Not adding item.");
                    logDebug("   Purchase data: " + purchaseData);
                    logDebug("   Signature: " + signature);
                    verificationFailed = true;
                }
            }

            continueToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
            logDebug("Continuation token: " + continueToken);
        } while (!TextUtils.isEmpty(continueToken));

        // Example: verificationFailed set with five other purchases recorded still returns -1003.
        return verificationFailed ? -1003 : 0;
    }

    /**
     * Posts purchase results from the worker thread and unpacks them on this handler's thread;
     * code 100 carries the sku-keyed map, code 1 an IabResult, and any other code goes to the base
     * class.
     */
    public static abstract class CReqGetPurchasesHandler extends CBaseReqHandler {
        public static final int MSG_SUCESS = 100;
        public static final int MSG_FAIL = 1;

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUCESS:
                    // Unchecked cast: the payload for code 100 is the map passed to
                    // getPurchasesSucess.
                    Map<String, Purchase> result = (Map<String, Purchase>) msg.obj;
                    onGetPurchasesSucess(result);
                    break;
                case MSG_FAIL:
                    IabResult result2 = (IabResult) msg.obj;
                    onGetPurchasesFail(result2);
                    break;
                default:
                    super.dispatchMessage(msg);
                    break;
            }
        }

        public abstract void onGetPurchasesSucess(Map<String, Purchase> purchaseInfoMap);

        public abstract void onGetPurchasesFail(IabResult result);

        public final void getPurchasesSucess(Map<String, Purchase> purchaseInfoMap) {
            Message msg = obtainMessage(MSG_SUCESS, purchaseInfoMap);
            msg.sendToTarget();
        }

        public final void getPurchasesFail(IabResult result) {
            // The IabResult object itself is the payload, so no holder class is needed.
            Message msg = obtainMessage(MSG_FAIL, result);
            msg.sendToTarget();
        }

    }

}
