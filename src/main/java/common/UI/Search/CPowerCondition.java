/*
 * Parcelable holder for one selected search condition, so it can travel as an Intent extra.
 * writeToParcel and readFromParCel must use the same field order: title, unit, code, selectTag,
 * startPrice, finishPrice, opCode. That order differs from the order in which the fields are
 * declared, so any new field has to be added at the same place in both methods.
 */
package common.UI.Search;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 상세 조건 검색 View의 선택된 item data를 모아놓은 데이터 클래스이다<br>
 * parcel파일 형태라서 intent의 extra로 지정할수있다.
 *
 */
public class CPowerCondition implements Parcelable{
	public String title;		//조건명
	public String unit;			//단위명
	public String opCode;		//연산자부호명
	public int selectTag;		// 클릭된 조건을 구별해주는 key값.
	public String code;			//전송 코드
	public String startPrice;	//조건의 시작 값
	public String finishPrice;  //조건의 끝 값

	public CPowerCondition(){

	}

	/**
	 * opCode is not set here and stays null until assigned.
	 */
	public CPowerCondition(String aName, String aCode,String unit, int aSelectTag, String startPrice, String finishPrice) {
		this.title = aName;
		this.code = aCode;
		this.unit = unit;
		this.selectTag = aSelectTag;
		this.startPrice = startPrice;
		this.finishPrice = finishPrice;
	}

	public CPowerCondition(Parcel source){
		readFromParCel(source);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(unit);
		dest.writeString(code);
		dest.writeInt(selectTag);
		dest.writeString(startPrice);
		dest.writeString(finishPrice);
		dest.writeString(opCode);
	}

	/**
	 * Must read in exactly the order writeToParcel writes, or the values land in the wrong fields.
	 */
	private void readFromParCel(Parcel in){
		title = in.readString();
		unit = in.readString();
		code = in.readString();
		selectTag = in.readInt();
		startPrice = in.readString();
		finishPrice = in.readString();
		opCode = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android uses CREATOR to rebuild instances and arrays of them from a Parcel.
	 */
	public static final Creator<CPowerCondition> CREATOR = new Creator<CPowerCondition>() {

		@Override
		public CPowerCondition createFromParcel(Parcel source) {
			return new CPowerCondition(source);
		}

		@Override
		public CPowerCondition[] newArray(int size) {
			return new CPowerCondition[size];
		}
	};
}
