/*
 * Describes one field of a fixed-layout binary packet as a data type code plus a byte length,
 * where VARIABLE marks a length supplied at run time. The getFieldTypes factories turn compact int
 * lists into arrays of these descriptors. Each negative legacy code becomes either a typed numeric
 * field with its natural byte width or a variable-length byte array. Any other number becomes a
 * field of the default type with that length. setDataTypes then retypes chosen positions of an
 * already built array in place.
 */
package common.Data.Network;

/*****************************
 * 수신 패킷 필드 데이터 길이
 *****************************/
public class CFieldType
{
	//########################################
	/** 필드 명기(데이터길이) [-1:가변길이] */
	public static final int VARIABLE = -1;
	/**
	 * These legacy codes are inputs to getFieldTypes, which replaces each with a type and a real
	 * width; -2 becomes SHORT of 2 bytes and -4 becomes INT of 4 bytes.
	 */
	public static final int LEGACY_SHORT = -2;
	public static final int LEGACY_INT = -4;
	public static final int LEGACY_LONG = -8;
	public static final int LEGACY_FLOAT = -5;
	public static final int LEGACY_DOUBLE = -9;
	/**
	 * LEGACY_BASE64 expands to a BYTE_ARRY field of VARIABLE length rather than a fixed width.
	 */
	public static final int LEGACY_BASE64 = -100;

	//########################################
	/** 미지정 */
	public static final short UNDEFINED = 0x00;
	/** 문자열 */
	public static final short STRING = 0x01;
	/** 인코딩문자열 */
	public static final short ENCODE_STRING = 0x02;

	/** Short */
	public static final short SHORT = 0x0B;
	/** Int */
	public static final short INT = 0x0C;
	/** Long */
	public static final short LONG = 0x0D;
	/** Float */
	public static final short FLOAT = 0x0E;
	/** Double */
	public static final short DOUBLE = 0x0F;
	/** 바이트배열 */
	public static final short BYTE_ARRY = 0x15;


	//########################################
	/** 타입 정의 */
	public int dataType = ENCODE_STRING;
	/** 데이터 길이 */
	public int dataLength = 0;

	//########################################
	/** 생성자 */
	public CFieldType(int dataLength)
	{
		// dataType keeps its ENCODE_STRING default, so a bare length describes an encoded string
		// field.
		this.dataLength = dataLength;
	}

	/** 생성자 */
	public CFieldType(short dataType, int dataLength)
	{
		this.dataType = dataType;
		this.dataLength = dataLength;
	}

	/** 가변길이 필드 여부 */
	public boolean isVariable()
	{
		// Only -1 counts as variable; a legacy negative passed straight to a constructor is not
		// treated as variable.
		return (dataLength == VARIABLE);
	}

	//########################################
	/** Short */
	public boolean isShort()
	{
		return (dataType == SHORT);
	}

	/** Int */
	public boolean isInt()
	{
		return (dataType == INT);
	}

	/** Long */
	public boolean isLong()
	{
		return (dataType == LONG);
	}

	/** Float */
	public boolean isFloat()
	{
		return (dataType == FLOAT);
	}

	/** Double */
	public boolean isDouble()
	{
		return (dataType == DOUBLE);
	}

	/** 바이트배열 */
	public boolean isByteArray()
	{
		return (dataType == BYTE_ARRY);
	}

	/** 인코딩문자열 */
	public boolean isEncodeString()
	{
		return (dataType == ENCODE_STRING);
	}

	//########################################
	/**
	 * 데이터필드 가져오기[데이터길이]
	 */
	static public CFieldType[] getFieldTypes(int[]... values)
	{
		// Entries that carry no type of their own become ENCODE_STRING fields.
		return getFieldTypes(CFieldType.ENCODE_STRING, values);
	}

	/**
	 * 데이터필드 가져오기[데이터길이]
	 */
	static public CFieldType[] getFieldTypes(short defaultDataType, int[]... values)
	{
		// A null list yields null rather than an empty array.
		if(values == null)	return null;

		CFieldType[] fieldTypes = new CFieldType[values.length];

		short dataType = 0;
		int dataLeng = 0;

		for(int i=0, count=fieldTypes.length; i<count; i++)
		{
			// Type and length are reset for each entry so nothing from an earlier entry carries
			// into the next.
			dataType = defaultDataType;
			dataLeng = 0;

			// A one-number entry is a length and a two-number entry is type then length; an entry
			// of any other size keeps the default type with length 0.
			if(values[i].length == 1)
			{
				dataLeng = values[i][0];
			}
			else
			if(values[i].length == 2)
			{
				dataType = (short)values[i][0];
				dataLeng = values[i][1];
			}

			// Legacy codes win over an explicit type, so an entry {STRING, -4} still becomes INT
			// of 4 bytes.
			if(dataLeng == LEGACY_SHORT)
			{
				fieldTypes[i] = new CFieldType(SHORT, 2);
			}
			else
			if(dataLeng == LEGACY_INT)
			{
				fieldTypes[i] = new CFieldType(INT, 4);
			}
			else
			if(dataLeng == LEGACY_FLOAT)
			{
				fieldTypes[i] = new CFieldType(FLOAT, 4);
			}
			else
			if(dataLeng == LEGACY_LONG)
			{
				fieldTypes[i] = new CFieldType(LONG, 8);
			}
			else
			if(dataLeng == LEGACY_DOUBLE)
			{
				fieldTypes[i] = new CFieldType(DOUBLE, 8);
			}
			else
			if(dataLeng == LEGACY_BASE64)
			{
				fieldTypes[i] = new CFieldType(BYTE_ARRY, VARIABLE);
			}
			else
			{
				fieldTypes[i] = new CFieldType(dataType, dataLeng);
			}
		}

		return fieldTypes;
	}

	//########################################
	/**
	 * 데이터필드 가져오기[데이터길이]
	 */
	static public CFieldType[] getFieldTypes(int... values)
	{
		return getFieldTypes(CFieldType.ENCODE_STRING, values);
	}

	/**
	 * 데이터필드 가져오기[데이터길이]
	 */
	static public CFieldType[] getFieldTypes(short defaultDataType, int... values)
	{
		if(values == null)	return null;

		CFieldType[] fieldTypes = new CFieldType[values.length];

		for(int i=0, count=fieldTypes.length; i<count; i++)
		{
			// Example: getFieldTypes(10, -4, -1) gives ENCODE_STRING of 10 bytes, INT of 4 bytes
			// and ENCODE_STRING of VARIABLE length.
			if(values[i] == LEGACY_SHORT)
			{
				fieldTypes[i] = new CFieldType(SHORT, 2);
			}
			else
			if(values[i] == LEGACY_INT)
			{
				fieldTypes[i] = new CFieldType(INT, 4);
			}
			else
			if(values[i] == LEGACY_FLOAT)
			{
				fieldTypes[i] = new CFieldType(FLOAT, 4);
			}
			else
			if(values[i] == LEGACY_LONG)
			{
				fieldTypes[i] = new CFieldType(LONG, 8);
			}
			else
			if(values[i] == LEGACY_DOUBLE)
			{
				fieldTypes[i] = new CFieldType(DOUBLE, 8);
			}
			else
			if(values[i] == LEGACY_BASE64)
			{
				fieldTypes[i] = new CFieldType(BYTE_ARRY, VARIABLE);
			}
			else
			{
				// Every non-legacy value, including -1 and 0, is taken as a plain length of the
				// default type.
				fieldTypes[i] = new CFieldType(defaultDataType, values[i]);
			}
		}

		return fieldTypes;
	}

	//########################################
	/**
	 * 데이터필드 타입 설정하기[인덱스]
	 */
	static public void setDataTypes(CFieldType[] fields, int dataType, int... indexes)
	{
		// Nothing is changed when either array is null.
		if(fields == null || indexes == null)	return;

		for(int i=0, index=0, count=indexes.length; i<count; i++)
		{
			index = indexes[i];
			// Indexes at or past the end of fields are skipped instead of raising an exception.
			if(index < fields.length)
			{
				fields[index].dataType = dataType;
			}
		}
	}

}
