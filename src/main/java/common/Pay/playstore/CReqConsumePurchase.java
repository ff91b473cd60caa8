/*
 * Consumes one or several purchased items through the billing service on a new background thread
 * per call, then reports the outcome through a handler that reposts it to that handler's own
 * thread. Each public method runs startSetup, and if setup fails, only doServiceNotStart is sent.
 * Otherwise consumeAsyncInternal calls consume for every item in order, collects one IabResult per
 * item, fires one success or failure callback, and dispose follows. The single and multi handler
 * classes each wrap their callback arguments in a small holder object carried as the message
 * payload.
 */
package common.Pay.playstore;

import android.content.Context;
import android.os.Message;
import android.os.RemoteException;

import common.Pay.playstore.util.IabException;
import common.Pay.playstore.util.IabHelper;
import common.Pay.playstore.util.IabResult;

import java.util.ArrayList;
import java.util.List;

public class CReqConsumePurchase extends CBaseIabRequest {

    public CReqConsumePurchase(Context context, String base64PublicKey, IIabLog oiabLog) {
        super(context, base64PublicKey, oiabLog);
    }

    /**
     * 消耗单一商品
     *
     * @param item
     * @param handler
     */
    public void consumePurchase(final CReqConsumeItem item, final CReqConsumeSingleHandler handler) {
        // Work runs on a fresh thread so the blocking service call in consume stays off the
        // caller's thread; the handler later brings the result back to its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    public void onIabSetupFinished(IabResult result) {
                        if (result.isSuccess()) {
                            // The one item is wrapped in a list so the shared batch routine can be
                            // reused; with a null multi handler only the single callback fires,
                            // carrying element 0 of each list.
                            List<CReqConsumeItem> items = new ArrayList<CReqConsumeItem>();
                            items.add(item);
                            consumeAsyncInternal(items, handler /*listener*/, null);
                            dispose();
                        } else {
                            // Setup failure skips consumption entirely and sends only the
                            // service-not-started message.
                            handler.doServiceNotStart();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 消耗一批收据
     *
     * @param itemList
     * @param handler
     */
    public void consumePurchase(final List<CReqConsumeItem> itemList, final CReqConsumeMultiHandler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    public void onIabSetupFinished(IabResult result) {
                        if (result.isSuccess()) {
                            // An empty itemList consumes nothing, leaves resSuccess true and so
                            // reports success with two empty lists.
                            consumeAsyncInternal(itemList, null, handler /*listener*/);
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
     * Consumes items one at a time and keeps going after a failure, so resultList stays
     * index-aligned with itemList. Example: three items where the second throws give results
     * [success, error, success] and resSuccess false, so the whole batch is reported as failed
     * with all three results. Either handler may be null; the public methods pass exactly one.
     */
    private void consumeAsyncInternal(final List<CReqConsumeItem> itemList,
                                      final CReqConsumeSingleHandler singleHandler, final CReqConsumeMultiHandler multiHandler) {
        List<IabResult> resultList = new ArrayList<IabResult>();
        boolean resSuccess = true;
        for (final CReqConsumeItem p : itemList) {
            try {
                consume(p);
                // A success result with code 0 is built here because consume returns nothing when
                // it succeeds.
                resultList.add(new IabResult(0, "Successful consume of sku " + p.getSku()));
            } catch (final IabException ex) {
                // One failure marks the whole batch failed, but later items are still consumed.
                resSuccess = false;
                resultList.add(ex.getResult());
            }
        }

        if (singleHandler != null) {
            if (resSuccess)
                singleHandler.consumePurchaseSucess(resultList.get(0), itemList.get(0));
            else
                singleHandler.consumePurchaseFail(resultList.get(0), itemList.get(0));
        }

        if (multiHandler != null) {
            if (resSuccess)
                multiHandler.consumePurchaseSucess(resultList, itemList);
            else
                multiHandler.consumePurchaseFail(resultList, itemList);
        }
    }

    /**
     * Consumes a given in-app product. Consuming can only be done on an item
     * that's owned, and as a result of consumption, the user will no longer own
     * it. This method may block or take long to return. Do not call from the UI
     * thread.
     *
     * @param itemInfo The item to consume.
     * @throws IabException if there is a problem during consumption.
     */
    private void consume(CReqConsumeItem itemInfo) throws IabException {
        // Only inapp items can be consumed; a subs item is rejected with -1010 before any service
        // call, and the error reaches the handler as that item's IabResult.
        if (!itemInfo.mItemType.equals("inapp")) {
            throw new IabException(-1010,
                    "Items of type '" + itemInfo.mItemType + "' can't be consumed.");
        }

        try {
            String token = itemInfo.getToken();
            String sku = itemInfo.getSku();
            // A null or empty token fails with -1007 without calling the service.
            if (token == null || token.equals("")) {
                logError("Can't consume " + sku + ". No token.");
                throw new IabException(-1007,
                        "PurchaseInfo is missing token for sku: " + sku + " " + itemInfo);
            }

            logDebug("Consuming sku: " + sku + ", token: " + token);
            int response = mService.consumePurchase(3, mContext.getPackageName(), token);
            // Response 0 is the only success; any other code is thrown as the IabException's code,
            // so the reported result keeps the service's value.
            if (response == 0) {
                logDebug("Successfully consumed sku: " + sku);
            } else {
                logDebug("Error consuming consuming sku " + sku + ". " + getResponseDesc(response));
                throw new IabException(response, "Error consuming sku " + sku);
            }
        } catch (RemoteException e) {
            // Remote failures are turned into an IabException with -1001 so consumeAsyncInternal
            // records them like any other failure instead of letting them escape the loop.
            throw new IabException(-1001, "Remote exception while consuming. PurchaseInfo: " + itemInfo, e);
        }
    }

    /**
     * Describes one purchase to consume: its sku, purchase token and item type.
     */
    public static class CReqConsumeItem {
        private String mSku;
        private String mToken;

        /**
         * Set from isSubs in the constructor; being public it can be changed later, and consume
         * refuses anything other than inapp.
         */
        public String mItemType; /*INAPP or SUBS*/

        public CReqConsumeItem(boolean isSubs, String sku, String token) {
            mSku = sku;
            mToken = token;

            if (isSubs)
                mItemType = "subs";
            else
                mItemType = "inapp";
        }

        public String getToken() {
            return this.mToken;
        }

        public String getSku() {
            return this.mSku;
        }
    }

    /**
     * Handler for batch consumption: consumePurchaseSucess and consumePurchaseFail are called from
     * the worker thread and post a message, and dispatchMessage later unpacks it on this handler's
     * thread and calls the matching abstract callback. Codes 100 and 1 differ from
     * MSG_SERVICE_NOT_START, which falls through to the base class.
     */
    public static abstract class CReqConsumeMultiHandler extends CBaseReqHandler {
        public static final int MSG_SUCESS = 100;
        public static final int MSG_FAIL = 1;

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUCESS:
                    // The payload is the holder built by consumePurchaseSucess or
                    // consumePurchaseFail below.
                    CRequConsumeMultiHandleItem item = (CRequConsumeMultiHandleItem) msg.obj;
                    onConsumePurchaseSucess(item.resultList, item.consumeItemList);
                    break;
                case MSG_FAIL:
                    item = (CRequConsumeMultiHandleItem) msg.obj;
                    onConsumePurchaseFail(item.resultList, item.consumeItemList);
                    break;
                default:
                    super.dispatchMessage(msg);
                    break;
            }
        }

        public abstract void onConsumePurchaseSucess(List<IabResult> resultList, List<CReqConsumeItem> consumeItemList);

        public abstract void onConsumePurchaseFail(List<IabResult> resultList, List<CReqConsumeItem> consumeItemList);

        public final void consumePurchaseSucess(List<IabResult> resultList, List<CReqConsumeItem> consumeItemList) {
            // The holder stores the lists themselves, so the callback sees the same list objects
            // consumeAsyncInternal built.
            Message msg = obtainMessage(MSG_SUCESS, new CRequConsumeMultiHandleItem(resultList, consumeItemList));
            msg.sendToTarget();
        }

        public final void consumePurchaseFail(List<IabResult> resultList, List<CReqConsumeItem> consumeItemList) {
            Message msg = obtainMessage(MSG_FAIL, new CRequConsumeMultiHandleItem(resultList, consumeItemList));
            msg.sendToTarget();
        }
    }

    /**
     * Bundles the two lists into one object because a Message carries a single obj payload.
     */
    private static class CRequConsumeMultiHandleItem {
        List<IabResult> resultList;
        List<CReqConsumeItem> consumeItemList;

        public CRequConsumeMultiHandleItem(List<IabResult> resultList, List<CReqConsumeItem> consumeItemList) {
            this.resultList = resultList;
            this.consumeItemList = consumeItemList;
        }
    }

    /**
     * Same posting scheme as the multi handler but for one item: the callback receives a single
     * IabResult and the item it belongs to.
     */
    public static abstract class CReqConsumeSingleHandler extends CBaseReqHandler {
        public static final int MSG_SUCESS = 100;
        public static final int MSG_FAIL = 1;

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUCESS:
                    CRequConsumeSingleHandleItem item = (CRequConsumeSingleHandleItem) msg.obj;
                    onConsumePurchaseSucess(item.result, item.consumeItem);
                    break;
                case MSG_FAIL:
                    item = (CRequConsumeSingleHandleItem) msg.obj;
                    onConsumePurchaseFail(item.result, item.consumeItem);
                    break;
                default:
                    super.dispatchMessage(msg);
                    break;
            }
        }

        public abstract void onConsumePurchaseSucess(IabResult result, CReqConsumeItem consumeItem);

        public abstract void onConsumePurchaseFail(IabResult result, CReqConsumeItem consumeItem);

        public final void consumePurchaseSucess(IabResult result, CReqConsumeItem consumeItem) {
            Message msg = obtainMessage(MSG_SUCESS, new CRequConsumeSingleHandleItem(result, consumeItem));
            msg.sendToTarget();
        }

        public final void consumePurchaseFail(IabResult result, CReqConsumeItem consumeItem) {
            Message msg = obtainMessage(MSG_FAIL, new CRequConsumeSingleHandleItem(result, consumeItem));
            msg.sendToTarget();
        }
    }

    /**
     * Pairs the result and its item as the single handler's message payload.
     */
    private static class CRequConsumeSingleHandleItem {
        IabResult result;
        CReqConsumeItem consumeItem;

        public CRequConsumeSingleHandleItem(IabResult result, CReqConsumeItem consumeItem) {
            this.result = result;
            this.consumeItem = consumeItem;
        }
    }

}
