/*
 * Registers Play Store purchases for one service type, as a chain of static steps joined by
 * asynchronous callbacks. step1 fetches the server's product list with a PM21 request and hands
 * the public key and products to the caller's callback. The chain then asks billing for an owned
 * item matching one of those products, checking subscriptions before in-app items. An in-app match
 * is consumed before it is reported with PM22, while a subscription match is reported without
 * consuming. The PM21 response and the caller's callback are passed down every step, and the
 * caller learns each outcome through that callback.
 */
package common.UI.Pay.playstore;

import android.content.Context;
import android.content.DialogInterface;

import common.Data.Network.Res.CTR_EX_Code;
import common.Data.Network.Res.CTR_PM21;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.Pay.playstore.CReqConsumePurchase;
import common.Pay.playstore.CReqGetPurchases;
import common.Pay.playstore.IIabLog;
import common.Pay.playstore.util.IabResult;
import common.Pay.playstore.util.Purchase;
import common.UI.Pay.CPayCommonHelper;
import common.Util.CDialogUtil;
import common.Util.CLog;

import java.util.ArrayList;
import java.util.Map;

public class CPayPlayStorePaymentProductRegist
{
    /**
     * Log tag shared by every CLog call in this class, including those made by the anonymous
     * IIabLog adapters.
     */
    private static final String TAG = "CPayPlayStorePaymentProductRegist";

    // 0. 사용자가 콜
    //
    public static void step1(final Context context, final String serviceType, final CPayCommonHelper.IProductRegistCallBack callBack)
    {
        CLog.d(TAG, "step1");
        
        // run performs the network exchange and view receives its outcome, so the callback is only
        // used in view, after the PM21 reply is known.
        CConnAsyncTask.CConnectorListener action = new CConnAsyncTask.CConnectorListener()
        {
        	@Override
        	public Object run() throws Exception
        	{
                // 1. 실서버에서 결제 상품 리스트를 받아온다.
                //
                IClientConnector connector = CNetworkManager.getInstance().getConnector();

                try
        		{
        		    connector.open();
        		    // The PM21 request carries the caller's service type and the Play Store app
        		    // id, and the returned packet body becomes result.data, which view casts to
        		    // CTR_PM21.
        		    return connector.sendRecvMsg("PM21", new String[] {
        		            serviceType,
                            CTR_EX_Code.getPlayStoreAppId(context) }).getPacketBody();
        		}
        		catch (Exception e)
        		{
        			// The exception is rethrown unchanged, so the failure is left to
        			// CConnAsyncTask and surfaces in view as a non-zero result with errorStr.
        			throw e;
        		}
        	}

			@Override
			public void view(CConnAsyncTask.CQueryResult result)
			{
			    // Both a zero result and non-null data are required before the cast, so a reply
			    // without a body takes the failure branch below.
			    super.view(result);

			    if (result.result == 0 && result.data != null)
			    {
		            CTR_PM21 ex41 = (CTR_PM21) result.data;

    			    // 만약 조회된 상품 리스트가 없다면 종료한다.
                    //
                    if (ex41.rowList == null || ex41.rowList.size() == 0)
                    {
                        // An empty or null row list stops the chain here: no purchase check is
                        // started and the callback never gets a public key or product list.
                        callBack.callAlertOkDialogAsFailed("이용가능한 상품이 없습니다.");
                    }
                    else
                    {
                        // Each server row is wrapped one-to-one in CCommonProductData, keeping the
                        // server's order, so the caller's list has as many entries as rowList.
                        ArrayList<CPayCommonHelper.CCommonProductData> galaxyProductList = new ArrayList<CPayCommonHelper.CCommonProductData>();
                        
                        for (CTR_PM21.RowData row : ex41.rowList)
                        {
                            galaxyProductList.add(new CPayCommonHelper.CCommonProductData(row));
                        }

                        // The public key is delivered before the product list, and both are
                        // delivered before any purchase check starts, so the caller has the
                        // products even if the later check finds nothing to register.
                        callBack.onSetPlayStorePubKey(ex41.pubKey);
                        callBack.onProductDataLoaded(galaxyProductList);

                        // 2. 미처리 결제 내역을 검사한다.
                        //
                        CPayPlayStorePaymentProductRegist.step2(context, ex41, callBack);
                    }
			    }
			    else
			    {
			        callBack.callAlertOkDialogAsFailed(result.errorStr);
			    }
			}
        };

        new CConnAsyncTask().execute(action);
    }

    // 2. 미처리 결제 내역을 검사한다.
    //
    private static void step2(final Context context, final CTR_PM21 ex41, final CPayCommonHelper.IProductRegistCallBack callBack)
    {
        // Only the subscription check is started directly; the in-app check is reached from
        // step2Susb when no paid subscription is found.
        CLog.d(TAG, "step2");

        // 2-1. 결제 미처리 상품이 남아 있는지 검사하여 남아있다면 처리한다.
        //
        step2Susb(context, ex41, callBack);
    }

    // 2-1. 결제 미처리 상품이 남아 있는지 검사하여 남아있다면 처리한다 - subscription 상품 (구글 기본상품 검사)
    //
    private static void step2Susb(final Context context, final CTR_PM21 ex41, final CPayCommonHelper.IProductRegistCallBack callBack)
    {
        // The IIabLog adapter forwards billing-library messages to CLog at the matching level
        // under this class's tag; step2InApp and step3AinApp build the same adapter.
        CReqGetPurchases getPurchases = new CReqGetPurchases(context, ex41.pubKey, new IIabLog()
        {
            @Override
            public void logError(String message)
            {
                CLog.e(TAG, message);
            }

            @Override
            public void logDebug(String message)
            {
                CLog.d(TAG, message);
            }

            @Override
            public void logWarn(String message)
            {
                CLog.w(TAG, message);
            }

            @Override
            public void logInfo(String message)
            {
                CLog.i(TAG, message);
            }
        });

        getPurchases.getPurchasesSubs(new CReqGetPurchases.CReqGetPurchasesHandler()
        {
            @Override
            public void onGetPurchasesSucess(Map<String, Purchase> purchasesMap)
            {
                CLog.d(TAG, "구독상품 미결제 내역 체크 ################# ");

                // 2-2. 현재 자동발행 되고 있는 상품의 결제 내역이 있는가를 확인한다.
                //
                if (ex41.rowList == null)
                {
                    callBack.doFinish();
                }
                else
                {
                    Purchase payedItem = null;
                    CTR_PM21.RowData ex41RowData = null;
                    
                    // Rows are scanned in server order and the loop breaks at the first product
                    // whose purchase state is 0. Only that one item is registered in this pass.
                    // Example: if rows are A, B and C, A has no purchase and B has state 0, then B
                    // is chosen and C is never looked at.
                    for (CTR_PM21.RowData row : ex41.rowList)
                    {
                        // Assigned before the map lookup, so after the break this holds the row
                        // that matched payedItem; when nothing matches it is the last row but goes
                        // unused.
                        ex41RowData = row;
                        
                        // A product absent from the subscription purchase map is skipped, which
                        // covers rows that are in-app products as well as rows never bought.
                        Purchase product = purchasesMap.get(row.productId);
                        
                        if (product == null)
                        {
                            CLog.d(TAG, "[상품 결제 내역 없음 또는 구독상품 아님] " + "\r\n "+ row.toString());
                            
                            continue;
                        }
                        
                        if (product.getPurchaseState() == 0)
                        {
                            CLog.d(TAG, "[결제 상품] " + product.toString());
                            
                            payedItem = product;
                            
                            break;
                        }
                        else
                        {
                            CLog.d(TAG, "[미결제 상품] " + product.toString());
                        }
                    }

                    // The in-app check runs only when no subscription is in state 0, so at most
                    // one pending item, subscription or in-app, is handled per run.
                    if (payedItem == null)
                    {
                        // 2-3. (복구 미완료 건이 없다면) 일반 아이템들에 대해서 Consume 필요한 아이템이 있는지 체크한다.
                        //
                        step2InApp(context, ex41, callBack);
                    }
                    else
                    {
                        // Progress is hidden while the notice is shown and shown again when it is
                        // dismissed, so the progress indicator and the dialog are not visible
                        // together.
                        callBack.callHideProgress();

                        // Copies into final locals are needed because the anonymous dismiss
                        // listener captures them, and the loop variables are reassigned.
                        final Purchase payedItemFinal = payedItem;
                        final CTR_PM21.RowData ex41RowDataFinal = ex41RowData;

                        // 2-4. 발급은 받았지만, Acknowledge 에 실패한 건에 대해서 복구를 시도한다.
                        //
                        CDialogUtil.showAlertMsg(context, "미처리된 결제 내역이 존재하며 결제 등록 진행 후 사용하실 수 있습니다. 결제등록을 수행합니다.", 0, new DialogInterface.OnDismissListener()
                        {
                            @Override
                            public void onDismiss(DialogInterface dialog)
                            {
                                callBack.callShowProgress();
                                // Registration starts only when the notice is dismissed, so it
                                // waits on the user.
                                step3Asubs(context, payedItemFinal, ex41RowDataFinal, callBack);
                            }
                        });
                    }
                }
            }

            @Override
            public void onGetPurchasesFail(IabResult result)
            {
                CLog.e(TAG, "CReqGetPurchases onGetPurchasesFail - " + result.getMessage());
                // A failed subscription query ends the whole flow with a failure alert, and the
                // in-app check is not attempted.
                callBack.callAlertOkDialogAsFailed("결제 상품 조회에 실패하였습니다. 잠시 후 다시 이용해주세요.");
            }

            @Override
            public void onServiceNotStart()
            {
                CLog.e(TAG, "CReqGetPurchases onServiceNotStart ");
                // When the billing service does not start, the caller gets the same failure
                // message as a failed query.
                callBack.callAlertOkDialogAsFailed("결제 상품 조회에 실패하였습니다. 잠시 후 다시 이용해주세요.");
            }
        });
    }

    // 2-3. (복구 미완료 건이 없다면) 일반 아이템들에 대해서 Consume 필요한 아이템이 있는지 체크한다
    //
    private static void step2InApp(final Context context, final CTR_PM21 ex41, final CPayCommonHelper.IProductRegistCallBack callBack)
    {
        CReqGetPurchases getPurchases = new CReqGetPurchases(context, ex41.pubKey, new IIabLog()
        {
            @Override
            public void logError(String message)
            {
                CLog.e(TAG, message);
            }

            @Override
            public void logDebug(String message)
            {
                CLog.d(TAG, message);
            }

            @Override
            public void logWarn(String message)
            {
                CLog.w(TAG, message);
            }

            @Override
            public void logInfo(String message)
            {
                CLog.i(TAG, message);
            }
        });

        // Called only from step2Susb after its null check, so ex41.rowList is non-null when the
        // loop below iterates it.
        getPurchases.getPurchasesInApp(new CReqGetPurchases.CReqGetPurchasesHandler()
        {
            @Override
            public void onGetPurchasesSucess(Map<String, Purchase> purchasesMap)
            {
                CLog.d(TAG, "일반상품 미결제 내역 체크 ################# ");

                // 2-4. 현재 자동발행 되고 있는 상품의 결제 내역이 있는가를 확인한다.
                //
                Purchase payedItem = null;
                CTR_PM21.RowData ex41RowData = null;
                
                // Uses the same first-match rule as the subscription scan: rows in server order,
                // stop at the first purchase in state 0.
                for (CTR_PM21.RowData row : ex41.rowList)
                {
                    ex41RowData = row;
                    
                    Purchase product = purchasesMap.get(row.productId);
                    
                    if (product == null)
                    {
                        CLog.d(TAG, "[상품 결제 내역 없음 또는 일반상품 아님] " + "\r\n "+ row.toString());
                        
                        continue;
                    }
                    
                    if (product.getPurchaseState() == 0)
                    {
                        CLog.d(TAG, "[결제 상품] " + product.toString());
                        
                        payedItem = product;
                        
                        break;
                    }
                    else
                    {
                        CLog.d(TAG, "[미결제 상품] " + product.toString());
                    }
                }

                // Reaching doFinish here means neither a subscription nor an in-app item was
                // pending, which is the normal end when there is nothing to register.
                if (payedItem == null)
                {
                    // 처리할 미결제 내역이 없으면 종료한다.
                    //
                    callBack.doFinish();
                }
                else
                {
                    callBack.callHideProgress();

                    final Purchase payedItemFinal = payedItem;
                    final CTR_PM21.RowData ex41RowDataFinal = ex41RowData;
                    
                    // 2-5. 발급은 받았지만, Acknowledge 에 실패한 건에 대해서 복구를 시도한다.
                    //
                    CDialogUtil.showAlertMsg(context, "미처리된 결제 내역이 존재하며 결제 등록 진행 후 사용하실 수 있습니다. 결제등록을 수행합니다.", 0, new DialogInterface.OnDismissListener()
                    {
                        @Override
                        public void onDismiss(DialogInterface dialog)
                        {
                            callBack.callShowProgress();
                            // Unlike step3Asubs, the in-app path also receives ex41, because
                            // consuming needs ex41.pubKey and a retry must be able to re-enter
                            // this step.
                            step3AinApp(context, payedItemFinal, ex41, ex41RowDataFinal, callBack);
                        }
                    });
                }
            }

            @Override
            public void onGetPurchasesFail(IabResult result)
            {
                CLog.e(TAG, "CReqGetPurchases onGetPurchasesFail - " + result.getMessage());
                callBack.callAlertOkDialogAsFailed("결제 상품 조회에 실패하였습니다. 잠시 후 다시 이용해주세요.");
            }

            @Override
            public void onServiceNotStart()
            {
                CLog.e(TAG, "CReqGetPurchases onServiceNotStart ");
                callBack.callAlertOkDialogAsFailed("결제 상품 조회에 실패하였습니다. 잠시 후 다시 이용해주세요.");
            }
        });
    }

    // 결제정보 저장에 실패한 경우 재시도 여부를 확인한다.
    //
    private static void confirmRetryConsumePurchase(final Context context, final Purchase product, final CTR_PM21 ex41, final CTR_PM21.RowData ex41RowData, final CPayCommonHelper.IProductRegistCallBack callBack)
    {
        // Progress is hidden before the question, and only the retry button shows it again, since
        // declining ends the flow with doFinishAsFailed.
        callBack.callHideProgress();

        CDialogUtil.showAlertMsg(context, "결제정보 저장에 실패하였습니다. 다시 시도 하시겠습니까?",
                1, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        callBack.callShowProgress();
                        // A retry repeats the whole of step3AinApp, consume then PM22, with the
                        // same purchase and row. Each failure asks again, so the number of retries
                        // is up to the user.
                        step3AinApp(context, product, ex41, ex41RowData, callBack);
                    }
                },
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        callBack.doFinishAsFailed();
                    }
                },
                null);
    }
    
    // 3. 구매 결과 처리를 위한 단계 (아이템을 소모하고 결과를 PM22로 서버에 전달한다.)
    //
    private static void step3AinApp(final Context context, final Purchase product, final CTR_PM21 ex41, final CTR_PM21.RowData ex41RowData, final CPayCommonHelper.IProductRegistCallBack callBack)
    {
        CLog.d(TAG, "step3AinApp");

        // Consuming first and reporting after means a consume failure never reaches the server,
        // and the user is offered a retry instead.
        CLog.d(TAG, "regist license : " + product.toString());

        CReqConsumePurchase reqConsume = new CReqConsumePurchase(context, ex41.pubKey, new IIabLog()
        {
            @Override
            public void logError(String message)
            {
                CLog.e(TAG, message);
            }

            @Override
            public void logDebug(String message)
            {
                CLog.d(TAG, message);
            }

            @Override
            public void logWarn(String message)
            {
                CLog.w(TAG, message);
            }

            @Override
            public void logInfo(String message)
            {
                CLog.i(TAG, message);
            }
        });
        
        // The item is identified by the purchase's SKU and token, taken from the owned purchase
        // found in step2InApp.
        reqConsume.consumePurchase(new CReqConsumePurchase.CReqConsumeItem(false, product.getSku(), product.getToken()), new CReqConsumePurchase.CReqConsumeSingleHandler()
        {
            @Override
            public void onConsumePurchaseSucess(final IabResult result, final CReqConsumePurchase.CReqConsumeItem item)
            {
                CLog.e(TAG, "CReqConsumePurchase - onConsumePurchaseSucess - " + result.getMessage());

                // This success handler can still carry a failing IabResult, so it is checked here
                // and routed to the same retry prompt as onConsumePurchaseFail.
                if (result.isFailure())
                {
                    confirmRetryConsumePurchase(context, product, ex41, ex41RowData, callBack);
                }
                else
                {
                    // 4. 서버에 결재 정보를 전달한다.
                    //
                    CConnAsyncTask.CConnectorListener action = new CConnAsyncTask.CConnectorListener()
                    {
                        @Override
                        public Object run() throws Exception
                        {
                            IClientConnector connector = CNetworkManager.getInstance().getConnector();
                            try
                            {
                                connector.open();
                                // The PM22 fields come from both sources: order id, token and SKU
                                // from the billing purchase, product type, name and price from the
                                // PM21 row. The name is svcName and prdName joined by one space,
                                // so "S" and "P" give "S P". getRealPrice() + "" turns the price
                                // into a string for the String[] payload.
                                return connector.sendRecvMsg("PM22", new String[] {
                                        "1",
                                        ex41RowData.prdType,
                                        "",
                                        product.getOrderId(),
                                        product.getToken(),
                                        CTR_EX_Code.getPlayStoreAppId(context),
                                        product.getSku(),
                                        ex41RowData.svcName + " " + ex41RowData.prdName,
                                        CTR_EX_Code.getPlayStoreProductType(ex41RowData.prdType),
                                        ex41RowData.getRealPrice() + "" }).getPacketBody();
                            }
                            catch (Exception e)
                            {
                                throw e;
                            }
                        }

                        @Override
                        public void view(CConnAsyncTask.CQueryResult queryResult)
                        {
                            super.view(queryResult);

                            // A zero result with data is reported as registered. Any other result
                            // shows the server's errorStr and offers no retry, even though the
                            // item has already been consumed.
                            if (queryResult.result == 0 && queryResult.data != null)
                            {
                                callBack.callAlertOkDialogAsRegistered("결제 등록 처리가 완료되었습니다.");
                            }
                            else
                            {
                                callBack.callAlertOkDialogAsFailed(queryResult.errorStr);
                            }
                        }
                    };

                    new CConnAsyncTask().execute(action);
                }
            }

            @Override
            public void onConsumePurchaseFail(final IabResult result, final CReqConsumePurchase.CReqConsumeItem item)
            {
                CLog.e(TAG, "CReqConsumePurchase - onConsumePurchaseFail - " + result.getMessage());
                // A hard consume failure goes to the same retry prompt, so the user decides
                // whether to try again or finish as failed.
                confirmRetryConsumePurchase(context, product, ex41, ex41RowData, callBack);
            }

            @Override
            public void onServiceNotStart()
            {
                CLog.e(TAG, "CReqConsumePurchase - onServiceNotStart");
                // A billing service that does not start is also retryable here, unlike in the
                // query steps, where the same case ends with a failure alert.
                confirmRetryConsumePurchase(context, product, ex41, ex41RowData, callBack);
            }
        });
    }

    // 3. 구매 결과 처리를 위한 단계 (결과를 PM22로 서버에 전달한다.) - 구독 아이템
    //
    private static void step3Asubs(final Context context, final Purchase product, final CTR_PM21.RowData ex41RowData, final CPayCommonHelper.IProductRegistCallBack callBack)
    {
        // Subscription purchases are not consumed, so this step goes straight to the PM22 report
        // without building a CReqConsumePurchase.
        CLog.d(TAG, "step3Asubs");

        CLog.d(TAG, "regist license : " + product.toString());

        // 4. 서버에 결재 정보를 전달한다.
        //
        CConnAsyncTask.CConnectorListener action = new CConnAsyncTask.CConnectorListener()
        {
            @Override
            public Object run() throws Exception
            {
                IClientConnector connector = CNetworkManager.getInstance().getConnector();
                try
                {
                    connector.open();
                    // The payload is built field for field like the one in step3AinApp, so the
                    // server gets the same layout for both product kinds. A format change must be
                    // made in both places.
                    return connector.sendRecvMsg("PM22", new String[] {
                            "1",
                            ex41RowData.prdType,
                            "",
                            product.getOrderId(),
                            product.getToken(),
                            CTR_EX_Code.getPlayStoreAppId(context),
                            product.getSku(),
                            ex41RowData.svcName + " " + ex41RowData.prdName,
                            CTR_EX_Code.getPlayStoreProductType(ex41RowData.prdType),
                            ex41RowData.getRealPrice() + "" }).getPacketBody();
                }
                catch (Exception e)
                {
                    // Rethrown unchanged, as in step1, so a network error reaches view as a failed
                    // result.
                    throw e;
                }
            }

            @Override
            public void view(CConnAsyncTask.CQueryResult result)
            {
                super.view(result);

                if (result.result == 0 && result.data != null)
                {
                    callBack.callAlertOkDialogAsRegistered("결제 등록 처리가 완료되었습니다.");
                }
                else
                {
                    // A failed subscription report shows the server's errorStr and ends the flow
                    // without a retry prompt, unlike the in-app path's consume failures.
                    callBack.callAlertOkDialogAsFailed(result.errorStr);
                }
            }
        };

        new CConnAsyncTask().execute(action);
    }
}
