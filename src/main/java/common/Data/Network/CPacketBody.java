/*
 * Holds the field layout of one request and its response, and converts between string values and
 * the binary packet body. getSendBytes encodes a string list using sendBodyFields, then
 * sendBodyRowFields repeated as many times as the last top-level value says. On receive,
 * requestParse decodes bodyFields from offset skipSize into bodyValueList. requestParseRepeat then
 * decodes rowCount rows of bodyRowFields, each optionally followed by sub-rows, into
 * bodyValueRowList. Both parsers leave skipSize at the end of what they read, so calling
 * requestParse first makes the rows continue where the header ended. Most variable-length fields
 * take their length from the value just before them.
 */
package common.Data.Network;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import common.Data.CBaseData;
import common.Util.CLog;
import common.Util.CResUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 전문바디 자료형
 */
public class CPacketBody extends CBaseData implements Parcelable, IParse
{
	/** TAG */
	final protected static String TAG = CPacketBody.class.getSimpleName();

	/** Parcelable */
	@Override
	public int describeContents() { return 0; }

	/** Parcelable */
	@Override
	public void writeToParcel(Parcel dest, int flags) { }


//////////////////////////////////////////////////////////////////////////////////////////
///
/// 전문 송신 설정 데이터
///
//////////////////////////////////////////////////////////////////////////////////////////

	//########################################
	/** 요청 전문 - 요청데이터 필드 */
	protected CFieldType[] sendBodyFields = null;
	/** 요청 전문 - 요청데이터 반복 필드 */
	protected CFieldType[] sendBodyRowFields = null;

	//########################################
	/** 수신 전문 - 데이터 필드 */
	protected CFieldType[] bodyFields = null;
	/** 수신 전문 - 데이터 반복 필드 */
	protected CFieldType[] bodyRowFields = null;
	/** 수신 전문 - 데이터 반복 하위 필드 */
	protected CFieldType[] bodySubRowFields = null;

	//########################################
	/** 송신 전문 - 압축 여부 */
	public boolean isZiped = false;
	/** 송신 전문 - 암호화 여부 */
	public boolean isEncrypt = false;
	/** 송신 전문 - R 패킷 여부 */
	public boolean isRPacket = false;

	//########################################
	/** 수신 전문 - 데이터크기 스킵 바이트 */
	protected int skipSize = 0;
	/** 수신 전문 - 데이터 반복 개수 */
	protected int rowCount = 0;

//////////////////////////////////////////////////////////////////////////////////////////
///
/// 전문 수신 데이터
///
//////////////////////////////////////////////////////////////////////////////////////////

	//########################################
	/** 송신 전문 - 요청 리스트 - 필드 */
	protected List<String> sendBodyValueList = null;
	/** 수신 전문 - 수신 리스트 - 필드 */
	protected List<String> bodyValueList = null;
	/** 수신 전문 - 수신 리스트 - 반복 필드 */
	protected List<List<String>> bodyValueRowList = null;


//////////////////////////////////////////////////////////////////////////////////////////
///
/// 전문 정보
///
//////////////////////////////////////////////////////////////////////////////////////////

	/** 전문 식별자 (클래스명에서 첫 '_' 이후 부분) */
	public String getActionID()
	{
		// Example: a class named Req_ABC_1 gives ABC_1, because only the first underscore splits
		// the name; a name without an underscore is returned whole.
		String actionID = getClass().getSimpleName();

		int index = actionID.indexOf("_");
		if(index != -1)
		{
			actionID = actionID.substring(index + 1);
		}

		return actionID;
	}

	//########################################
	/** 데이터 유효여부 */
	public boolean isValid(String data)
	{
		// The value is trimmed before its length is checked, so a whitespace-only string counts as
		// invalid.
		if(data != null && data.trim().length() > 0)	return true;

		return false;
	}

	/** 전체 필드 사이즈 계산 */
	public int sumArray(CFieldType[] fields)
	{
		int count = 0;

		if(fields != null)
		{
			int dataLength = 0;
			for(int i=0, length=fields.length; i<length; i++)
			{
				dataLength = fields[i].dataLength;
				// Variable fields add nothing, so the result is the fixed part only: lengths 10,
				// VARIABLE and 4 sum to 14.
				if(fields[i].isVariable())
				{
					dataLength = 0;
				}

				count += dataLength;
			}
		}

		return count;
	}

	/** 전체 필드 사이즈 계산 */
	public int sumArray(CFieldType[] fields, CFieldType[] rowFields, String[] values)
	{
		int count = 0;

		int rowCount = 0;
		int dataLength = 0;
		int valLength = 0;

		int index = 0;

		CFieldType type = null;

		//########################################
		if(fields != null)
		{
			valLength = fields.length;

			for(int i=0; i<valLength; i++)
			{
				dataLength = fields[i].dataLength;
				if(fields[i].isVariable())
				{
					// A variable field's length is the value listed just before it, read as an
					// int; values {"3", "abc"} against fields of lengths 2 and VARIABLE give 2 + 3
					// = 5.
					dataLength = CResUtil.parseInt(values[index-1]);
				}

				count += dataLength;

				index++;
			}
		}

		//########################################
		if(rowFields != null)
		{
			// The row count is the last top-level value, and index keeps running through the rows,
			// so values must hold the top-level values followed by every row's values in order.
			rowCount = CResUtil.parseInt(values[index-1]);

			for(int j=0; j<rowCount; j++)
			{
				for(int i=0, length=rowFields.length; i<length; i++)
				{
					type = rowFields[i];

					dataLength = type.dataLength;
					if(type.isVariable())
					{
						dataLength = CResUtil.parseInt(values[index-1]);
					}

					count += dataLength;

					index++;
				}
			}
		}

		return count;
	}

	//########################################
	/** 요청 필드 전체 길이를 스킵 크기로 설정 */
	public void skipRequestData()
	{
		// Only fixed request lengths are counted, so the next requestParse starts reading that
		// many bytes into the buffer.
		setSkipSize(sumArray(sendBodyFields));
	}





//////////////////////////////////////////////////////////////////////////////////////////
///
/// 전문 송신 - 요청 변수 바이트 배열(버퍼) 생성하기
///
//////////////////////////////////////////////////////////////////////////////////////////

	/** 로깅 설정 */
	private boolean isLogging = CLog.mUseLogSetting;

	//########################################
	/**
	 * 요청 변수 바이트 배열(버퍼) 생성하기
	 * @param sendBodies 송신 데이터 목록
	 * @return 요청 변수 바이트 배열(버퍼)
	 */
	public byte[] getSendBytes(String[] sendBodies)
	{
		//----------------------------------------
		byte[] array = null;
		ByteBuffer buffer = null;
		List<ByteBuffer> buffers = null;

		//----------------------------------------
		CFieldType[] fieldTypes = this.sendBodyFields;
		CFieldType[] rowFieldTypes = this.sendBodyRowFields;

		int fieldLength = (fieldTypes == null ? 0 : fieldTypes.length);
		int sendLength = (sendBodies == null ? 0 : sendBodies.length);

		// Each encoded field becomes its own ByteBuffer in this list; they are joined into one
		// array after all fields are done.
		buffers = new ArrayList<ByteBuffer>(sendLength);

		try
		{
			//########################################
			String fieldData = null;

			// fieldIndex and sendIndex advance together, so the top-level loop stops at whichever
			// of the field list and the value list ends first.
			int fieldIndex = 0;
			int sendIndex = 0;

			//----------------------------------------
			CFieldType fieldType = null;

			int dataLength = 0;

			int rowCount = 0;

			//########################################
			// 요청전문필드
			for(int i=0, length=fieldLength; i<length && fieldIndex < sendLength; i++)
			{
				//########################################
				fieldType = fieldTypes[fieldIndex];

				dataLength = fieldType.dataLength;
				if(fieldType.isVariable())
				{
					// fieldData still holds the previous field's value at this point, because it
					// is replaced only on the next line, so a VARIABLE field is sized by the value
					// sent just before it.
					dataLength = CResUtil.parseInt(fieldData);
				}

				fieldData = sendBodies[sendIndex];

				//########################################
				if(fieldType.dataType == CFieldType.STRING)
				{
					buffer = ByteBuffer.wrap(CResUtil.stringToArrayNoCharset(fieldData, dataLength));
				}
				else
				if(fieldType.dataType == CFieldType.ENCODE_STRING)
				{
					buffer = ByteBuffer.wrap(CResUtil.stringToArray(fieldData, dataLength));
				}
				else
				if(fieldType.dataType == CFieldType.SHORT)
				{
					// Numbers are written big-endian, ByteBuffer's default order, into dataLength
					// bytes. With INT and length 8, the value fills the first 4 bytes and the last
					// 4 stay zero. With a length smaller than the type, the put throws and the
					// whole call returns null.
					buffer = ByteBuffer.allocate(dataLength).putShort(CResUtil.getShort(fieldData));
				}
				else
				if(fieldType.dataType == CFieldType.INT)
				{
					buffer = ByteBuffer.allocate(dataLength).putInt(CResUtil.getInt(fieldData));
				}
				else
				if(fieldType.dataType == CFieldType.FLOAT)
				{
					buffer = ByteBuffer.allocate(dataLength).putFloat(CResUtil.getFloat(fieldData));
				}
				else
				if(fieldType.dataType == CFieldType.LONG)
				{
					buffer = ByteBuffer.allocate(dataLength).putLong(CResUtil.getLong(fieldData));
				}
				else
				if(fieldType.dataType == CFieldType.DOUBLE)
				{
					buffer = ByteBuffer.allocate(dataLength).putDouble(CResUtil.getDouble(fieldData));
				}
				else
				if(fieldType.dataType == CFieldType.BYTE_ARRY)
				{
					// Byte-array values arrive as Base64 text and are decoded before being sized
					// to dataLength.
					buffer = ByteBuffer.wrap(CResUtil.arrayToArray(Base64.decode(fieldData, Base64.DEFAULT), dataLength));
				}
				else
				{
					buffer = null;
				}

				// An unrecognised type adds no bytes but still consumes one value and one field
				// position.
				if(buffer != null)	buffers.add(buffer);

				if(isLogging)
				{
					CLog.d(TAG, "getSendBytes ["+ fieldIndex +"] value="+ fieldData);
				}

				fieldIndex++;
				sendIndex++;
			}

			//########################################
			// 요청전문필드_반복
			if(rowFieldTypes != null)
			{
				int rowLength = rowFieldTypes.length;
				if(rowLength > 0)
				{
					// The repeat count is the last value consumed by the top-level loop; for
					// example, a final value "2" with 3 row fields reads 6 more values.
					rowCount = CResUtil.parseInt(fieldData);

					for(int i=0; i<rowCount; i++)
					{
						for(int col=0, length2=rowLength; col<length2; col++)
						{
							//########################################
							fieldType = rowFieldTypes[col];

							dataLength = fieldType.dataLength;
							if(fieldType.isVariable())
							{
								dataLength = CResUtil.parseInt(fieldData);
							}

							// sendIndex is not compared with sendLength here, so too few values
							// for the rows raise an exception and the method returns null.
							fieldData = sendBodies[sendIndex];

							//########################################
							if(fieldType.dataType == CFieldType.STRING)
							{
								buffer = ByteBuffer.wrap(CResUtil.stringToArrayNoCharset(fieldData, dataLength));
							}
							else
							if(fieldType.dataType == CFieldType.ENCODE_STRING)
							{
								buffer = ByteBuffer.wrap(CResUtil.stringToArray(fieldData, dataLength));
							}
							else
							if(fieldType.dataType == CFieldType.SHORT)
							{
								buffer = ByteBuffer.allocate(dataLength).putShort(CResUtil.getShort(fieldData));
							}
							else
							if(fieldType.dataType == CFieldType.INT)
							{
								buffer = ByteBuffer.allocate(dataLength).putInt(CResUtil.getInt(fieldData));
							}
							else
							if(fieldType.dataType == CFieldType.FLOAT)
							{
								buffer = ByteBuffer.allocate(dataLength).putFloat(CResUtil.getFloat(fieldData));
							}
							else
							if(fieldType.dataType == CFieldType.LONG)
							{
								buffer = ByteBuffer.allocate(dataLength).putLong(CResUtil.getLong(fieldData));
							}
							else
							if(fieldType.dataType == CFieldType.DOUBLE)
							{
								buffer = ByteBuffer.allocate(dataLength).putDouble(CResUtil.getDouble(fieldData));
							}
							else
							if(fieldType.dataType == CFieldType.BYTE_ARRY)
							{
								buffer = ByteBuffer.wrap(CResUtil.arrayToArray(Base64.decode(fieldData, Base64.DEFAULT), dataLength));
							}
							else
							{
								buffer = null;
							}

							if(buffer != null)	buffers.add(buffer);

							if(isLogging)
							{
								CLog.d(TAG, "getSendBytes ["+ i +"]["+ col +"] value="+ fieldData);
							}

							fieldIndex++;
							sendIndex++;
						}
					}
				}
			}

		}
		catch(Exception e)
		{
			// Any exception stops encoding, and no partial request is returned.
			CLog.e(TAG, "getBytes", e);
			return null;
		}

		//----------------------------------------
		int capacity = 0;

		//----------------------------------------
		if(buffers.isEmpty())	return null;

		// The total size is the sum of every part's capacity, so the zero padding after a number
		// written into a longer field is included.
		for(int i=0, length=buffers.size(); i<length; i++)
		{
			capacity += buffers.get(i).capacity();
		}

		buffer = ByteBuffer.allocate(capacity);

		for(int i=0, length=buffers.size(); i<length; i++)
		{
			((Buffer) buffers.get(i)).position(0);
			// Each part's position is reset to 0 first, because the numeric put calls leave it
			// after the written value and put copies only the bytes from position to limit.
			// Without the reset, numeric parts would lose their value bytes.
			buffer.put(buffers.get(i));
		}

		// The backing array has exactly capacity bytes, since allocate created it at that size.
		array = buffer.array();

		return array;
	}







//////////////////////////////////////////////////////////////////////////////////////////
///
/// 전문 수신 - 수신 바이트 배열(버퍼) 파싱하기
///
//////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 스킵 길이 설정
	 * @param size 스킵 크기
	 */
	public void setSkipSize(int size)
	{
		// Sets the offset where the next requestParse or requestParseRepeat starts reading.
		skipSize = size;
	}

	/**
	 * 수신 데이터 길이가 버퍼 남은 범위 안인지 확인
	 * @param buffer 수신 버퍼
	 * @param index 현재 위치
	 * @param dataLength 데이터 길이
	 * @return 데이터 길이
	 */
	private static int checkLength(ByteBuffer buffer, int index, int dataLength)
	{
		// Comparing against capacity minus index avoids overflow in index plus length; with
		// capacity 20 and index 15, a length of 5 passes and 6 throws.
		if(dataLength < 0 || index < 0 || dataLength > buffer.capacity() - index)
		{
			throw new IndexOutOfBoundsException("length="+ dataLength +" index="+ index +" capacity="+ buffer.capacity());
		}
		return dataLength;
	}


	/**
	 * 전문 수신 - 수신 바이트 배열(버퍼) 파싱하기
     * @param aLocalData 수신 바이트 배열
	 */
	@Override
	public void parse(byte[] aLocalData) throws Exception
	{
		// Only the top-level body fields are decoded here; repeated rows need a separate
		// parseRepeat call afterwards.
		requestParse(aLocalData);
	}

	/**
	 * 수신 바이트 배열(버퍼) 파싱하기
	 * @param aRecvBody 수신 바이트 배열
	 */
	public void requestParse(byte[] aRecvBody) throws Exception
	{
		// 초기화
		bodyValueList = null;
		// Values collect in a local list and reach bodyValueList only at the end, so a parse that
		// throws leaves bodyValueList null.
		List<String> valueList = new ArrayList<String>();

		//########################################
		String fieldData = null;

		int dataLength = 0;

		//----------------------------------------
		CFieldType fieldType = null;

		int fieldLength = (bodyFields == null ? 0 : bodyFields.length);

		ByteBuffer buffer = ByteBuffer.wrap(aRecvBody);

		// Reading starts at skipSize, for example just past the request bytes when skipRequestData
		// was called.
		int index = skipSize;
		int size = 0;

		//########################################
		// 수신전문필드
		for(int i=0, length=fieldLength; i<length; i++)
		{
			fieldType = bodyFields[i];

			size = valueList.size();

			dataLength = fieldType.dataLength;
			if(fieldType.isVariable())
			{
				if(size > 0)
				{
					fieldData = valueList.get(size-1);
					// A variable field takes its length from the value decoded just before it,
					// checked against the bytes left; a previous value of 12 reads the next 12
					// bytes.
					dataLength = checkLength(buffer, index, CResUtil.parseInt(fieldData));
				}
				else
				if(length == 1)
				{
					// 단일 가변 필드는 남은 전체 길이
					dataLength = buffer.capacity() - index;
				}
			}

			fieldData = "";

			if(fieldType.dataType == CFieldType.STRING)
			{
				fieldData = CResUtil.arrayToStringNoCharset(buffer, index, dataLength);
			}
			else
			if(fieldType.dataType == CFieldType.ENCODE_STRING)
			{
				fieldData = CResUtil.arrayToString(buffer, index, dataLength);
			}
			else
			if(fieldType.dataType == CFieldType.SHORT)
			{
				// Numeric reads use absolute gets that leave the buffer's position alone. index
				// alone tracks the offset and advances by the declared dataLength, not by the
				// type's width.
				fieldData = String.valueOf(buffer.getShort(index));
			}
			else
			if(fieldType.dataType == CFieldType.INT)
			{
				fieldData = String.valueOf(buffer.getInt(index));
			}
			else
			if(fieldType.dataType == CFieldType.FLOAT)
			{
				fieldData = String.valueOf(buffer.getFloat(index));
			}
			else
			if(fieldType.dataType == CFieldType.LONG)
			{
				fieldData = String.valueOf(buffer.getLong(index));
			}
			else
			if(fieldType.dataType == CFieldType.DOUBLE)
			{
				fieldData = String.valueOf(buffer.getDouble(index));
			}
			else
			if(fieldType.dataType == CFieldType.BYTE_ARRY)
			{
				// Byte arrays come back as Base64 text, the same form getSendBytes decodes on the
				// way out.
				fieldData = Base64.encodeToString(buffer.array(), index, dataLength, Base64.DEFAULT);
			}

			index += dataLength;

			if(isLogging)
			{
				CLog.d(TAG, "["+ i +"]="+ fieldData);
			}

			valueList.add(fieldData);
		}

		bodyValueList = valueList;
		// skipSize is left at the end offset so that requestParseRepeat continues right after the
		// header fields.
		skipSize = index;
	}







//////////////////////////////////////////////////////////////////////////////////////////
///
/// 전문 수신 - 반복 데이터 파싱하기
///
//////////////////////////////////////////////////////////////////////////////////////////

	/** 수신 바이트 배열의 반복 필드 파싱하기 */
	public void parseRepeat(byte[] subBytes) throws Exception
	{
		requestParseRepeat(subBytes);
	}

	/**
	 * 수신 바이트 배열(버퍼)의 반복 필드 파싱하기
	 * @param moduleData 수신 바이트 배열
	 */
	public void requestParseRepeat(byte[] moduleData) throws Exception
	{
		//########################################
		if(rowCount <= 0)
		{
			// A row count of zero or less clears any earlier rows and reads no bytes.
			bodyValueRowList = null;
			return;
		}

		//########################################
		// 초기화
		List<List<String>> rowValueList = new ArrayList<List<String>>();

		//########################################
		CFieldType[] fieldTypes = this.bodyRowFields;
		CFieldType[] subFieldTypes = this.bodySubRowFields;

		int rowFieldLength = (fieldTypes == null ? 0 : fieldTypes.length);
		int subLength = (subFieldTypes == null ? 0 : subFieldTypes.length);

		//----------------------------------------
		CFieldType fieldType = null;

		//----------------------------------------
		ByteBuffer buffer = ByteBuffer.wrap(moduleData);

		//########################################
		List<String> fieldValuelist = null;

		String fieldData = null;
		int dataLength = 0;

		int subCount = 0;
		// Rows begin where the previous parse stopped, since both parsers share skipSize.
		int index = skipSize;
		int size = 0;

		//########################################
		// 수신전문필드_반복
		for(int i=0, length=rowCount; i<length; i++)
		{
			fieldValuelist = new ArrayList<String>();

			for(int j=0, length2=rowFieldLength; j<length2; j++)
			{
				fieldType = fieldTypes[j];

				//########################################
				size = fieldValuelist.size();

				dataLength = fieldType.dataLength;
				if(fieldType.isVariable())
				{
					if(size > 0)
					{
						fieldData = fieldValuelist.get(size-1);
						// fieldValuelist is new for each row, so a variable field is sized by the
						// previous value in the same row, never by one from an earlier row.
						dataLength = checkLength(buffer, index, CResUtil.parseInt(fieldData));
					}
				}

				fieldData = "";

				if(fieldType.dataType == CFieldType.STRING)
				{
					fieldData = CResUtil.arrayToStringNoCharset(buffer, index, dataLength);
				}
				else
				if(fieldType.dataType == CFieldType.ENCODE_STRING)
				{
					fieldData = CResUtil.arrayToString(buffer, index, dataLength);
				}
				else
				if(fieldType.dataType == CFieldType.SHORT)
				{
					fieldData = String.valueOf(buffer.getShort(index));
				}
				else
				if(fieldType.dataType == CFieldType.INT)
				{
					fieldData = String.valueOf(buffer.getInt(index));
				}
				else
				if(fieldType.dataType == CFieldType.FLOAT)
				{
					fieldData = String.valueOf(buffer.getFloat(index));
				}
				else
				if(fieldType.dataType == CFieldType.LONG)
				{
					fieldData = String.valueOf(buffer.getLong(index));
				}
				else
				if(fieldType.dataType == CFieldType.DOUBLE)
				{
					fieldData = String.valueOf(buffer.getDouble(index));
				}
				else
				if(fieldType.dataType == CFieldType.BYTE_ARRY)
				{
					fieldData = Base64.encodeToString(buffer.array(), index, dataLength, Base64.DEFAULT);
				}

				index += dataLength;

				if(isLogging)
				{
					CLog.d(TAG, "["+ i +"]["+ j +"]=["+ dataLength +"]["+ fieldData +"]");
				}

				fieldValuelist.add(fieldData);

				//########################################
				// 하위필드 복수일때
				if(subLength > 0 && j == (rowFieldLength-1))
				{
					// The last row field holds the sub-row count; sub-row values are appended to
					// the same flat row list after the row's own values.
					subCount = CResUtil.parseInt(fieldData);
					int subRowSize = sumArray(subFieldTypes);
					// The count is checked against the bytes left before any sub-row is read, in
					// long arithmetic so a huge count cannot overflow; 3 sub-rows of 10 bytes with
					// 25 bytes left throws. Variable sub fields add 0 to subRowSize and so are not
					// covered by this check.
					if(subCount > 0 && subRowSize > 0 && (long)subCount * subRowSize > (long)(buffer.capacity() - index))
					{
						throw new IndexOutOfBoundsException("subCount="+ subCount +" index="+ index +" capacity="+ buffer.capacity());
					}
					for(int k=0, length3=subCount; k<length3; k++)
					{
						for(int p=0, length4=subLength; p<length4; p++)
						{
							//----------------------------------------
							fieldType = subFieldTypes[p];

							//----------------------------------------
							fieldData = "";

							// Sub fields take their declared length as it stands, with no lookup
							// of a previous value.
							dataLength = fieldType.dataLength;

							if(fieldType.dataType == CFieldType.STRING)
							{
								fieldData = CResUtil.arrayToStringNoCharset(buffer, index, dataLength);
							}
							else
							if(fieldType.dataType == CFieldType.ENCODE_STRING)
							{
								fieldData = CResUtil.arrayToString(buffer, index, dataLength);
							}
							else
							if(fieldType.dataType == CFieldType.SHORT)
							{
								fieldData = String.valueOf(buffer.getShort(index));
							}
							else
							if(fieldType.dataType == CFieldType.INT)
							{
								fieldData = String.valueOf(buffer.getInt(index));
							}
							else
							if(fieldType.dataType == CFieldType.FLOAT)
							{
								fieldData = String.valueOf(buffer.getFloat(index));
							}
							else
							if(fieldType.dataType == CFieldType.LONG)
							{
								fieldData = String.valueOf(buffer.getLong(index));
							}
							else
							if(fieldType.dataType == CFieldType.DOUBLE)
							{
								fieldData = String.valueOf(buffer.getDouble(index));
							}
							else
							if(fieldType.dataType == CFieldType.BYTE_ARRY)
							{
								fieldData = Base64.encodeToString(buffer.array(), index, dataLength, Base64.DEFAULT);
							}

							index += dataLength;

							if(isLogging)
							{
								CLog.d(TAG, "["+ i +"]["+ j +"]["+ k +"]["+ p +"]="+ fieldData);
							}

							//########################################
							fieldValuelist.add(fieldData);
						}
					}
				}
			}

			// Each row list holds the row values first, then subCount groups of sub field values.
			rowValueList.add(fieldValuelist);
		}

		bodyValueRowList = rowValueList;
		// skipSize ends past the last row, so a later parse on the same buffer continues after it.
		skipSize = index;
	}









//////////////////////////////////////////////////////////////////////////////////////////
///
/// 전문 수신 데이터 로깅
///
//////////////////////////////////////////////////////////////////////////////////////////

	/** 수신 전문 로깅 */
	public String toRecvString()
	{
		StringBuilder builder = new StringBuilder();

		List<String> fields = null;

		// Output is in three sections: send values, then body values, then one block per repeat
		// row, with each value shown as [index]=value.
		builder.append("\n########## SendBody ##########\n");

		//########################################
		// 요청데이터
		if(sendBodyValueList != null)
		{
			for(int i=0, count=sendBodyValueList.size(); i<count; i++)
			{
				builder.append("["+ i +"]="+ sendBodyValueList.get(i) +"\n");
			}
		}

		builder.append("##############################\n");

		//########################################
		// 수신데이터
		builder.append("\n########## Body ##########\n");

		if(bodyValueList != null)
		{
			for(int i=0, count=bodyValueList.size(); i<count; i++)
			{
				builder.append("["+ i +"]="+ bodyValueList.get(i) +"\n");
			}
		}

		builder.append("##############################\n");

		//########################################
		// 수신데이터 가변부
		if(bodyValueRowList != null)
		{
			for(int i=0, total=bodyValueRowList.size(); i<total; i++)
			{
				fields = bodyValueRowList.get(i);

				builder.append("########## Body Repeat ##########\n");

				for(int j=0, length=fields.size(); j<length; j++)
				{
					builder.append("["+ j +"]="+ fields.get(j) +"\n");
				}

				builder.append("##############################\n");
			}
		}

		return builder.toString();
	}

	/** 로깅용 전문 데이터 */
	@Override
	public String toString()
	{
		return super.toString();
	}

}
