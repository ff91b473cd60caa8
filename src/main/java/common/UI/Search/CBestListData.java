/*
 * Holds one ranked row, passed from CBestInterestLayout to CBestListAdapter through
 * package-private fields.
 */
package common.UI.Search;

public class CBestListData {
	String strRank;
	String strCompanyCode;
	String strCompanyName;
	String strCurrentPrice;
	String strChangeType;
	String strYesterdayCompare;
	String strCount;


	/**
	 * The constructor takes count first and rank second, unlike the field order.
	 */
	CBestListData(String strCount, String strRank, String strCompanyCode, String strCompanyName, String strCurrentPrice, String strChangeType,
			String strYesterdayCompare){
		this.strCount = strCount;
		this.strRank = strRank;
		this.strCompanyCode = strCompanyCode;
		this.strCompanyName = strCompanyName;
		this.strCurrentPrice = strCurrentPrice;
		this.strChangeType = strChangeType;
		this.strYesterdayCompare = strYesterdayCompare;
	}

}
