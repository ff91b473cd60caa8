/*
 * Fetches the store's product details for a given list of skus, as inapp or subs, on a background
 * thread and delivers a sku-keyed map of SkuDetails to a handler on that handler's own thread.
 * Each public method runs startSetup, and on failure only doServiceNotStart is sent. Otherwise
 * querySkuDetails makes one getSkuDetails call, its return code selects the success or failure
 * callback, exceptions become failure results, and dispose follows. The handler class uses the
 * same post-then-dispatch scheme as the other request handlers here.
 */
package common.Pay.playstore;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;

import common.Pay.playstore.util.IabHelper;
import common.Pay.playstore.util.IabResult;
import common.Pay.playstore.util.SkuDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 获取指定的商品信息详情。
 * 返回信息 其实就是google商店PLAY控制台基于应用包名给商品 配置的各类标题， 描述等语言信息。
 */
public class CReqGetSkuDetails extends CBaseIabRequest {

    public CReqGetSkuDetails(Context context, String base64PublicKey, IIabLog oiabLog) {
        super(context, base64PublicKey, oiabLog);
    }

    public void getSkuDetailsInApp(final CReqGetSkuDetailsHandler handler, final ArrayList<String> querySkus) {
        // querySkus is read later on this new thread, and the same list object is put into the
        // request bundle.
        new Thread(new Runnable() {
            @Override
            public void run() {
                startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    public void onIabSetupFinished(IabResult result) {
                        if (result.isSuccess()) {
                            try {
                                Map<String, SkuDetails> skuDetailsMap = new HashMap<String, SkuDetails>();

                                // A nonzero code yields a failure with that code, and the partly
                                // filled map is discarded.
                                int r = querySkuDetails("inapp", skuDetailsMap, querySkus);
                                switch (r) {
                                    case 0:
                                        handler.getSkuDetailsSucess(skuDetailsMap);
                                        break;
                                    default:
                                        handler.getSkuDetailsFail(
                                                new IabResult(r, "Error getSkuDetailsInApp (querying owned items)."));
                                        break;
                                }
                            } catch (RemoteException e) {
                                handler.getSkuDetailsFail(
                                        new IabResult(-1001, "Remote exception while getSkuDetailsInApp."));
                            } catch (JSONException e) {
                                handler.getSkuDetailsFail(
                                        new IabResult(-1002, "Error parsing JSON response while getSkuDetailsInApp."));
                            } catch (Exception e) {
                                handler.getSkuDetailsFail(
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
     * Same flow as getSkuDetailsInApp but queries subscription items with the subs type.
     */
    public void getSkuDetailsSubs(final CReqGetSkuDetailsHandler handler, final ArrayList<String> querySkus) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    public void onIabSetupFinished(IabResult result) {
                        if (result.isSuccess()) {
                            try {
                                Map<String, SkuDetails> skuDetailsMap = new HashMap<String, SkuDetails>();

                                int r = querySkuDetails("subs", skuDetailsMap, querySkus);
                                switch (r) {
                                    case 0:
                                        handler.getSkuDetailsSucess(skuDetailsMap);
                                        break;
                                    default:
                                        handler.getSkuDetailsFail(
                                                new IabResult(r, "Error getSkuDetailsSubs (querying owned subscriptions)."));
                                        break;
                                }
                            } catch (RemoteException e) {
                                handler.getSkuDetailsFail(
                                        new IabResult(-1001, "Remote exception while getSkuDetailsSubs."));
                            } catch (JSONException e) {
                                handler.getSkuDetailsFail(
                                        new IabResult(-1002, "Error parsing JSON response while getSkuDetailsSubs."));
                            } catch (Exception e) {
                                handler.getSkuDetailsFail(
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
     * 查询商品详情
     *
     * @param itemType       （inapp 或 subs）
     * @param targetSkuMap   查询出来的目标Map
     * @param targetSkuLists 要查询的商品(在商店中配置的商品skuid)
     * @return
     * @throws Exception
     */
    private int querySkuDetails(String itemType, Map<String, SkuDetails> targetSkuMap, ArrayList<String> targetSkuLists) throws Exception {
        logDebug("Querying SKU details.");

        // An empty list returns 0 without calling the service, so the caller reports success with
        // an empty map.
        ArrayList<String> skuList = targetSkuLists;
        if (skuList.size() == 0) {
            logDebug("queryPrices: nothing to do because there are no SKUs.");
            return 0;
        }

        Bundle querySkus = new Bundle();
        // All skus go into a single request; the list is not split into batches here.
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
        Bundle skuDetails = mService.getSkuDetails(3, mContext.getPackageName(), itemType, querySkus);

        // The response code is read only when DETAILS_LIST is absent: a nonzero code is returned
        // as is, and a zero code without details counts as a malformed reply, -1002.
        if (!skuDetails.containsKey("DETAILS_LIST")) {
            int response = getResponseCodeFromBundle(skuDetails);
            if (response != 0) {
                logDebug("getSkuDetails() failed: " + getResponseDesc(response));
                return response;
            } else {
                logError("getSkuDetails() returned a bundle with neither an error nor a detail list.");
                return -1002;
            }
        }

        ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");

        // Each entry is one JSON string parsed by SkuDetails for the given item type; if parsing
        // throws a JSONException, the caller reports -1002.
        for (String thisResponse : responseList) {
            SkuDetails d = new SkuDetails(itemType, thisResponse);
            logDebug("Got sku details: " + d);
            // Keyed by the sku parsed from the details, so skus the store did not return are
            // absent from the map, and a repeated sku keeps the last entry.
            targetSkuMap.put(d.getSku(), d);
        }
        return 0;
    }

    /**
     * Posts detail results from the worker thread and unpacks them on this handler's thread: code
     * 100 carries the map, code 1 an IabResult, and anything else goes to the base class.
     */
    public static abstract class CReqGetSkuDetailsHandler extends CBaseReqHandler {
        public static final int MSG_SUCESS = 100;
        public static final int MSG_FAIL = 1;

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUCESS:
                    Map<String, SkuDetails> result = (Map<String, SkuDetails>) msg.obj;
                    onGetSkuDetailsSucess(result);
                    break;
                case MSG_FAIL:
                    IabResult result2 = (IabResult) msg.obj;
                    onGetSkuDetailsFail(result2);
                    break;
                default:
                    super.dispatchMessage(msg);
                    break;
            }
        }

        public abstract void onGetSkuDetailsSucess(Map<String, SkuDetails> skuDetailsInfoMap);

        public abstract void onGetSkuDetailsFail(IabResult result);

        public final void getSkuDetailsSucess(Map<String, SkuDetails> skuDetailsInfoMap) {
            // obtainMessage binds the message to this handler, so sendToTarget queues it on the
            // Looper this handler was created on.
            Message msg = obtainMessage(MSG_SUCESS, skuDetailsInfoMap);
            msg.sendToTarget();
        }

        public final void getSkuDetailsFail(IabResult result) {
            Message msg = obtainMessage(MSG_FAIL, result);
            msg.sendToTarget();
        }

    }

}
