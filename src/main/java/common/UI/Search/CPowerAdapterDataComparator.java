/*
 * Orders CPowerSearchAdapterData rows by the value in column sortIdx. The two values are compared
 * as numbers when both parse after their commas are removed, and as strings otherwise. The
 * result's sign is flipped for descending order.
 */
package common.UI.Search;

import java.util.Comparator;

public class CPowerAdapterDataComparator implements Comparator<CPowerSearchAdapterData> {
	private boolean	isAscending =true; //정렬 방향
	private int sortIdx=0; //정렬 기준(column idx : 0번째부터)

	public CPowerAdapterDataComparator(boolean isAscending,int aSortIdx){
		this.isAscending = isAscending;
		this.sortIdx = aSortIdx;
	}
	@Override
	public int compare(CPowerSearchAdapterData lhs, CPowerSearchAdapterData rhs) {
		Object obj1 = lhs.getCompareValue(sortIdx);
		Object obj2 = rhs.getCompareValue(sortIdx);
		
		int ret = 0;
		
		double val1 = getDouble(obj1.toString());
		double val2 = getDouble(obj2.toString());
		
		// Double.MAX_VALUE marks a value that did not parse. For example, "1,200" against "950"
		// compares 1200 with 950 and gives 1, while "abc" against "950" falls back to the string
		// comparison and gives a positive result because 'a' sorts after '9'.
		if(val1 == Double.MAX_VALUE || val2 == Double.MAX_VALUE){
			//문자열 정렬
			ret = obj1.toString().compareTo(obj2.toString());
		}
		else{
			//숫자 정렬
			if(val1 > val2){
				ret = 1;
			}
			else if(val1 < val2){
				ret = -1;
			}
			else{
				ret = 0;
			}
		}
		
		// For descending order the sign is reversed and ties stay 0.
		if(!isAscending){
			if(ret < 0){
				ret=1;
			}
			else if (ret > 0){
				ret=-1;
			}
			else{
				ret=0;
			}
		}
		
		return ret;
	}
	
	private double getDouble(String str){
		// Removes thousands separators so that "1,200" parses as 1200.0.
		String tempStr = str.replaceAll("[,]", "");
		
		double value = Double.MAX_VALUE;
		
		try{
			value = Double.parseDouble(tempStr);
		}
		catch(Exception e){
			;
		}
		
		return value;
	}

	public boolean isAscending() {
		return isAscending;
	}

	public void setAscending(boolean isAscending) {
		this.isAscending = isAscending;
	}
	public int getSortIdx() {
		return sortIdx;
	}

	public void setSortIdx(int aSortIdx) {
		this.sortIdx = aSortIdx;
	}
}
