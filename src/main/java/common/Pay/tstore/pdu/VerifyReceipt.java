package common.Pay.tstore.pdu;

/**
 * The receipt check's answer: status 0 with detail "0000" means the receipt is good.
 */
public class VerifyReceipt {
	public int status;
	public String detail;
	public String message;
}
