/*
 * Turns field layouts into bytes and back: getSendBytes serializes a list of strings against
 * sendBodyFields plus a repeated sendBodyRowFields block, while the parse methods read a received
 * byte array into lists of values. Every parse method shares skipSize as a read cursor, starting
 * where the previous call stopped and storing where it ended, so a caller reads a packet by
 * calling them in the order its parts appear, such as request data, row count, body, then repeated
 * rows. When isStringParsing is set, body and rows are first tried as one euc-kr text decode split
 * on separators, falling back to field-by-field parsing.
 */
package common.Data.Network;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import common.Data.CBaseData;
import common.Util.CLog;
import common.Util.CResUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds both the send-side and receive-side layouts and results for one packet body; the
 * CFieldType arrays start null, and while one is null the matching send or parse step produces
 * nothing.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class CPacketBodyLegacy extends CBaseData implements Parcelable, IParse {
    protected static final String TAG = CPacketBody.class.getSimpleName();

    // Placed between fields, and between rows in the repeat path, when fixed-length text is joined
    // for a single decode; a field whose text contains it changes the split count and forces the
    // field-by-field fallback.
    private static final String ROW_SPLIT = "≒≒";		// U+2252 x2
    // Placed between the columns of one row in the string repeat path.
    private static final String COLUMN_SPLIT = "⇔⇔";	// U+21D4 x2
    
    // Byte forms written into the joining buffer, computed once for all calls.
    private static final byte[] ROW_SPLIT_BYTES = ROW_SPLIT.getBytes();
    private static final byte[] COLUMN_SPLIT_BYTES = COLUMN_SPLIT.getBytes();

    public boolean isZiped = false;
    public boolean isEncrypt = false;
    public boolean isRPacket = false;
    // Selects the string fast path in requestParse and requestParseRepeat; when false, only
    // field-by-field parsing runs.
    public boolean isStringParsing = false;

    // Outgoing layout: leading fields once, then a block repeated as many times as the last
    // leading value reads as an int.
    protected CFieldType[] sendBodyFields = null;
    protected CFieldType[] sendBodyRowFields = null;

    // Incoming layout: bodyFields once, bodyRowFields rowCount times, and bodySubRowFields after
    // the last column of each row when set.
    protected CFieldType[] bodyFields = null;
    protected CFieldType[] bodyRowFields = null;
    protected CFieldType[] bodySubRowFields = null;
    // Read cursor shared by every parse method; each begins at it and stores the position just
    // after what it consumed.
    protected int skipSize = 0;
    // Set by callParseArrayCount and read by both repeat parsers; zero or below means no rows are
    // parsed.
    protected int rowCount = 0;

    protected List<String> sendBodyValueList = null;	// 동적 파싱시 사용
    // One decoded string per bodyFields entry, or null before parsing or when bodyFields is null.
    protected List<String> bodyValueList = null;
    // One list per row, holding the row's columns followed by its flattened sub-row values.
    protected List<List<String>> bodyValueRowList = null;

    private boolean isLogging = false;

    public CPacketBodyLegacy() {
    }

    // Returns byteLength unchanged if that many bytes starting at pos fit in array, else throws;
    // e.g. a 10-byte array with pos 6 and length 5 throws because only 4 remain. Comparing against
    // array.length - pos avoids the int overflow pos + byteLength could hit.
    private static int checkLength(byte[] array, int pos, int byteLength) {
        if (byteLength < 0 || pos < 0 || pos > array.length || byteLength > array.length - pos) {
            throw new IndexOutOfBoundsException("length " + byteLength + " at " + pos + " of " + array.length);
        }
        return byteLength;
    }

    // Total byte width of a layout, counting a negative length by its absolute value; e.g. lengths
    // 4, -8 and 2 give 14, and a null array gives 0.
    private int sumArray(CFieldType[] array) {
        int sum = 0;
        if (array != null) {
            for (CFieldType element : array) {
                int dataLength = element.dataLength;
                dataLength = dataLength < 0 ? Math.abs(dataLength) : dataLength;
                sum += dataLength;
            }
        }
        return sum;
    }

    // Returns the runtime class's simple name after its first underscore, e.g. a subclass named
    // X_ABC yields ABC, or the whole name when it has no underscore.
    public String getActionID() {
        String className = this.getClass().getSimpleName();
        getClass().getSimpleName();
        int pos = className.indexOf("_");
        if (pos != -1) {
            className = className.substring(pos + 1);
        }
        return className;
    }

    // True for non-null text that has at least one non-whitespace character.
    public boolean isValid(String s) {
        if (s != null && s.trim().length() > 0) {
            return true;
        } else {
            return false;
        }
    }

    // Encodes listData in order against sendBodyFields, then sendBodyRowFields repeated as many
    // times as the last leading value reads as an int, consuming further listData entries. Returns
    // the concatenated bytes, or null when any step throws, after logging it.
    public byte[] getSendBytes(String[] listData) {
        byte[] result = null;
        CFieldType[] bodyFiles = sendBodyFields;
        CFieldType[] bodyRowFiles = sendBodyRowFields;

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            int bodyLength = bodyFiles == null ? 0 : bodyFiles.length;
            int listSize = listData == null ? 0 : listData.length;
            int byteLength = 0;
            String data = null;
            byte[] byteData = null;

            int i = 0;
            int j = 0;
            // i walks fields and j walks values; the loop stops as soon as values run out, leaving
            // the remaining leading fields unwritten.
            for(i = 0; i < bodyLength; i++, j++) {
                if (j >= listSize) {
                    break;
                }
                CFieldType item = bodyFiles[i];
                byteLength = item.dataLength;

                // A variable field takes its length from the previous value, because data is
                // reassigned only after this; e.g. values "5" then "hello" give a 5-byte second
                // field.
                if (item.isVariable()) {
                    byteLength = CResUtil.parseInt(data);
                }
                data = listData[j];
                // Type codes pick the encoder: 1 and 2 write text into byteLength bytes (without
                // and with a charset), 11 to 15 write short, int, long, float or double in
                // big-endian order, and 21 decodes Base64 text before sizing it to byteLength.
                if (item.dataType == 1) {
                    byteData = CResUtil.stringToArrayNoCharset(data, byteLength);
                } else if (item.dataType == 2) {
                    byteData = CResUtil.stringToArray(data, byteLength);
                } else if (item.dataType == 11) {
                    byteData = CResUtil.getShortToBigByte(CResUtil.getShort(data));
                } else if (item.dataType == 12) {
                    byteData = CResUtil.getIntToBigByte(CResUtil.getInt(data));
                } else if (item.dataType == 14) {
                    byteData = CResUtil.getFloatToBigByte(CResUtil.getFloat(data));
                } else if (item.dataType == 13) {
                    byteData = CResUtil.getLongToBigByte(CResUtil.getLong(data));
                } else if (item.dataType == 15) {
                    byteData = CResUtil.getDoubleToBigByte(CResUtil.getDouble(data));
                } else if (item.dataType == 21) {
                    byteData = CResUtil.arrayToArray(CResUtil.decodeBase64(data), byteLength);
                }
                os.write(byteData);
            }// end for

            // repeat..
            bodyLength = bodyRowFiles == null ? 0 : bodyRowFiles.length;
            if (bodyLength > 0) {
                // The repeat count is the last value the loop above wrote, so the leading layout
                // has to end with the count field.
                int loopCount = CResUtil.getInt(data);
                for (i = 0; i < loopCount; i++) {
                    for (int k = 0; k < bodyLength; k++, j++) {
                        CFieldType item = bodyRowFiles[k];
                        byteLength = item.dataLength;

                        if (item.isVariable()) {
                            byteLength = CResUtil.getInt(data);
                        }
                        // j keeps advancing across rows, so listData holds every row's values
                        // flattened after the leading values; a shorter list throws and the method
                        // returns null.
                        data = listData[j];
                        if (item.dataType == 1) {
                            byteData = CResUtil.stringToArrayNoCharset(data, byteLength);
                        } else if (item.dataType == 2) {
                            byteData = CResUtil.stringToArray(data, byteLength);
                        } else if (item.dataType == 11) {
                            byteData = CResUtil.getShortToBigByte(CResUtil.getShort(data));
                        } else if (item.dataType == 12) {
                            byteData = CResUtil.getIntToBigByte(CResUtil.getInt(data));
                        } else if (item.dataType == 14) {
                            byteData = CResUtil.getFloatToBigByte(CResUtil.getFloat(data));
                        } else if (item.dataType == 13) {
                            byteData = CResUtil.getLongToBigByte(CResUtil.getLong(data));
                        } else if (item.dataType == 15) {
                            byteData = CResUtil.getDoubleToBigByte(CResUtil.getDouble(data));
                        } else if (item.dataType == 21) {
                            byteData = CResUtil.arrayToArray(CResUtil.decodeBase64(data), byteLength);
                        }
                        os.write(byteData);
                    }// end for
                }// end for
            }

            os.flush();
            result = os.toByteArray();
        } catch (Exception e) {
            CLog.e(TAG, "getBytes", e);
        } finally {
            try {
                os.close();
            } catch (IOException e) {
            }
        }
        return result;
    }

    // for request
    public void skipRequestData() {
        // Moves the cursor past the whole request block without decoding it, using the block's
        // total width.
        setSkipSize(sumArray(sendBodyFields));
    }

    // Sets the position the next parse method starts from.
    public void setSkipSize(int skipSize) {
        this.skipSize = skipSize;
    }

    public void parseRequestData(byte[] array) throws Exception {
        requestParseRequestData(array);
    }

    // Decodes sendBodyFields from the cursor into sendBodyValueList and advances the cursor. A
    // variable field's length is the previous decoded value; when it is the first and only field
    // it takes the rest of the array, otherwise its declared length is kept.
    public void requestParseRequestData(byte[] array) throws Exception {
        int pos = this.skipSize;
        sendBodyValueList = new ArrayList<String>();
        CFieldType[] bodyFiles = sendBodyFields;
        int bodyLength = bodyFiles == null ? 0 : sendBodyFields.length;
        for (int i = 0; i < bodyLength; i++) {
            CFieldType item = bodyFiles[i];
            int maxIndex = sendBodyValueList.size();
            int byteLength = item.dataLength;
            if (item.isVariable()) {
                if (maxIndex > 0) {
                    // Rejects a declared length that would read past the array before anything is
                    // decoded.
                    byteLength = checkLength(array, pos, CResUtil.parseInt(sendBodyValueList.get(maxIndex - 1)));
                } else if (bodyLength == 1) {
                    byteLength = array.length - pos;
                }
            }
            // An unknown type code leaves an empty string but still advances by the field's
            // length, keeping later offsets aligned.
            String data = "";
            if (item.dataType == 1) {
                data = CResUtil.arrayToStringNoCharset(array, pos, byteLength);
            } else if (item.dataType == 2) {
                data = CResUtil.arrayToString(array, pos, byteLength);
            } else if (item.dataType == 11) {
                data = String.valueOf(CResUtil.bigByteToShort(array, pos));
            } else if (item.dataType == 12) {
                data = String.valueOf(CResUtil.bigByteToInt(array, pos));
            } else if (item.dataType == 14) {
                data = String.valueOf(CResUtil.bigByteToFloat(array, pos));
            } else if (item.dataType == 13) {
                data = String.valueOf(CResUtil.bigByteToLong(array, pos));
            } else if (item.dataType == 15) {
                data = String.valueOf(CResUtil.bigByteToDouble(array, pos));
            } else if (item.dataType == 21) {
                data = CResUtil.encodeBase64(array, pos, byteLength);
            }
            pos += byteLength;
            sendBodyValueList.add(data);
        }// end for

        skipSize = pos;
    }

    // for response
    public void parseArrayCount(byte[] array) throws Exception {
        callParseArrayCount(array);
    }

    // Reads four bytes at the cursor, turns them into text with getString and parses that as the
    // row count, e.g. the text "0012" gives 12, then advances the cursor by four.
    public void callParseArrayCount(byte[] array) throws Exception {
        int pos = this.skipSize;
        // String count
        byte[] bodyCurCount = new byte[4];
        CResUtil.copyArray(array, pos, bodyCurCount, 0, bodyCurCount.length);
        String data = CResUtil.getString(bodyCurCount, false);
        rowCount = CResUtil.parseInt(data);
        pos += 4;
        this.skipSize = pos;
    }

    @Override
    public void parse(byte[] array) throws Exception {
        // IParse entry point; delegates to requestParse.
        requestParse(array);
    }

    public void requestParse(byte[] array) throws Exception {
        if (isStringParsing) {
            // 문자열로만 구성되었는지 판독
            if (!requestStringParse(array)) {
                requestPureParse(array);
            }
        } else {
            requestPureParse(array);
        }
    }

    // Succeeds only when every body field is text type 1 or 2 with a positive fixed length: it
    // copies the raw bytes joined by ROW_SPLIT, decodes them once as euc-kr and splits them back.
    // Returns false without moving the cursor when a field disqualifies it or the split count
    // differs, so the caller reparses from the same position.
    private boolean requestStringParse(byte[] array) throws IOException {
        this.bodyValueList = null;
        CFieldType[] bodyFiles = bodyFields;
        // A null layout returns false, and the fallback then also leaves bodyValueList null.
        if (bodyFiles == null) {
            return false;
        }

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        int pos = this.skipSize;
        int bodyLength = bodyFiles.length;
        boolean ret = true;
        for (int i = 0; i < bodyLength; i++) {
            CFieldType item = bodyFiles[i];
            int byteLength = item.dataLength;

            // 문자열로만 구성되었는지 판독
            if (item.dataLength > 0) {
                if (item.dataType == 1
                        || item.dataType == 2) {

                    // ROW_SPLIT = 이 문자의 사이에 삽입한다.
                    // zz  aa  bb  cc  dd
                    //   D0      D1      D2
                    // zzaabbccdd (zz = ROW_SPLIT)
                    os.write(array, pos, byteLength);
                    if (i != bodyLength - 1) {
                        // 마지막 데이터가 아닐경우에만 삽입한다.
                        os.write(ROW_SPLIT_BYTES);
                    }
                } else {
                    // Any numeric or Base64 field rules out the single-decode path for the whole
                    // body.
                    ret = false;
                    break;
                }
            } else {
                ret = false;
                break;
            }
            pos += byteLength;
        }
        if (!ret) {
            os.close();
            return ret;
        }

        os.flush();
        // One decode of all joined bytes; the separators must come through euc-kr decoding intact
        // for the split below to find them.
        String str = os.toString("euc-kr");

        os.close();

        final String[] values = TextUtils.split(str, ROW_SPLIT);
        if (bodyFiles.length != values.length) {
            // 개수가 다르면 PureParse로 처리함.
            return false;
        }

        List<String> dataList = new ArrayList<String>();
        for (String item : values) {
            dataList.add(item);
        }
        bodyValueList = dataList;

        // Only a successful split moves the cursor.
        this.skipSize = pos;
        return ret;
    }

    // Field-by-field decoder for bodyFields with the same type codes and variable-length rule as
    // requestParseRequestData, storing results in bodyValueList. A null bodyFields leaves
    // bodyValueList null and the cursor unchanged.
    private void requestPureParse(byte[] array) {
        this.bodyValueList = null;
        if (bodyFields == null) {
            return;
        }

        List<String> dataList = new ArrayList<String>();

        CFieldType[] bodyFiles = bodyFields;
        int pos = this.skipSize;
        int bodyLength = bodyFiles.length;
        String data = null;
        for (int i = 0; i < bodyLength; i++) {
            CFieldType item = bodyFiles[i];

            int maxIndex = dataList.size();
            int byteLength = item.dataLength;
            if (item.isVariable()) {
                if (maxIndex > 0) {
                    // Lengths here are read with getInt from the previous decoded value, then
                    // bounds-checked.
                    byteLength = checkLength(array, pos, CResUtil.getInt(dataList.get(maxIndex - 1)));
                } else if (bodyLength == 1) {
                    byteLength = array.length - pos;
                }
            }
            data = "";
            if (item.dataType == 1) {
                data = CResUtil.arrayToStringNoCharset(array, pos, byteLength);
            } else if (item.dataType == 2) {
                data = CResUtil.arrayToString(array, pos, byteLength);
            } else if (item.dataType == 11) {
                data = String.valueOf(CResUtil.bigByteToShort(array, pos));
            } else if (item.dataType == 12) {
                data = String.valueOf(CResUtil.bigByteToInt(array, pos));
            } else if (item.dataType == 14) {
                data = String.valueOf(CResUtil.bigByteToFloat(array, pos));
            } else if (item.dataType == 13) {
                data = String.valueOf(CResUtil.bigByteToLong(array, pos));
            } else if (item.dataType == 15) {
                data = String.valueOf(CResUtil.bigByteToDouble(array, pos));
            } else if (item.dataType == 21) {
                data = CResUtil.encodeBase64(array, pos, byteLength);
            }

            pos += byteLength;

            if (isLogging) CLog.d(TAG, "[" + i + "]=" + data);
            dataList.add(data);
        }// end for

        this.bodyValueList = dataList;

        this.skipSize = pos;
    }

    public void parseRepeat(byte[] array) throws Exception {
        requestParseRepeat(array);
    }

    // Row counterpart of requestParse; rowCount must already hold the value read by
    // callParseArrayCount.
    public void requestParseRepeat(byte[] array) throws Exception {
        if (isStringParsing) {
            // 문자열로만 구성되었는지 판독
            if (!requestStringParseRepeat(array)) {
                requestPureParseRepeat(array);
            }
        } else {
            requestPureParseRepeat(array);
        }
    }

    // Joins every row's fixed-length text columns with COLUMN_SPLIT and rows with ROW_SPLIT,
    // decodes once, then splits rows and columns back. A non-text or non-positive-length column, a
    // configured sub-row layout, or a row or column count mismatch returns false and leaves the
    // cursor unchanged.
    private boolean requestStringParseRepeat(byte[] array) throws Exception {
        if (rowCount <= 0 || bodyRowFields == null) {
            this.bodyValueRowList = null;
            return false;
        }

        if (bodySubRowFields != null && bodySubRowFields.length > 0) {
            // TODO... 미작업
            this.bodyValueRowList = null;
            return false;
        }

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        int pos = this.skipSize;
        int bodyLength = bodyRowFields.length;
        boolean ret = true;
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < bodyLength; j++) {
                CFieldType item = bodyRowFields[j];
                int byteLength = item.dataLength;
                // 문자열로만 구성되었는지 판독
                if (item.dataLength > 0) {
                    if (item.dataType == 1
                            || item.dataType == 2) {

                        // COLUMN_SPLIT = 이 문자의 사이에 삽입한다.
                        // zz  aa  bb  cc  dd
                        //   D0      D1      D2
                        // zzaabbccdd (zz = COLUMN_SPLIT)
                        os.write(array, pos, byteLength);
                        if (j != bodyLength - 1) {
                            // 마지막 데이터가 아닐경우에만 삽입한다.
                            os.write(COLUMN_SPLIT_BYTES);
                        }
                    } else {
                        ret = false;
                        break;
                    }
                } else {
                    ret = false;
                    break;
                }
                pos += byteLength;
            }// end for
            // A disqualified column also ends the row loop.
            if (!ret) {
                break;
            }

            // 마지막 row가 아닐 경우에만.
            if (i != rowCount - 1) {
                os.write(ROW_SPLIT_BYTES);
            }
        }// end for

        if (!ret) {
            os.close();
            return ret;
        }

        os.flush();
        String str = os.toString("euc-kr");

        os.close();

        final String[] values = TextUtils.split(str, ROW_SPLIT);
        // row 개수와 파싱된 row 개수가 다를 경우
        if (rowCount != values.length) {
            // 개수가 다르면 PureParse로 처리함.
            return false;
        }

        this.bodyValueRowList = new ArrayList<List<String>>();
        for (String row : values) {
            String[] split = TextUtils.split(row, COLUMN_SPLIT);

            if (bodyRowFields.length != split.length) {
                // A partly filled bodyValueRowList stays here, but the fallback parse replaces it
                // with a new list.
                return false;
            }
            List<String> dataList = new ArrayList<String>();
            for (String item : split) {
                dataList.add(item);
            }
            this.bodyValueRowList.add(dataList);
        }
        this.skipSize = pos;
        return ret;
    }

    // Decodes rowCount rows of bodyRowFields from the cursor; a variable column takes its length
    // from the previous column of the same row, while a variable first column keeps its declared
    // length.
    private void requestPureParseRepeat(byte[] array) throws Exception {
        if (rowCount <= 0 || bodyRowFields == null) {
            this.bodyValueRowList = null;
            return;
        }

        // Width of one sub-row, used to check that all sub-rows fit before reading any of them.
        int bodySubCount = bodySubRowFields == null ? 0 : bodySubRowFields.length;
        int bodySubSize = sumArray(bodySubRowFields);

        int pos = this.skipSize;
        this.bodyValueRowList = new ArrayList<List<String>>();
        for (int repeatIndex = 0; repeatIndex < rowCount; repeatIndex++) {
            List<String> dataList = new ArrayList<String>();
            int bodyLength = bodyRowFields.length;
            String data = null;
            for (int i = 0; i < bodyLength; i++) {
                CFieldType item = bodyRowFields[i];

                int maxIndex = dataList.size();
                int byteLength = item.dataLength;
                if (item.isVariable()) {
                    if (maxIndex > 0) {
                        byteLength = checkLength(array, pos, CResUtil.getInt(dataList.get(maxIndex - 1)));
                    }
                }
                data = "";
                if (item.dataType == 1) {
                    data = CResUtil.arrayToStringNoCharset(array, pos, byteLength);
                } else if (item.dataType == 2) {
                    data = CResUtil.arrayToString(array, pos, byteLength);
                } else if (item.dataType == 11) {
                    data = String.valueOf(CResUtil.bigByteToShort(array, pos));
                } else if (item.dataType == 12) {
                    data = String.valueOf(CResUtil.bigByteToInt(array, pos));
                } else if (item.dataType == 14) {
                    data = String.valueOf(CResUtil.bigByteToFloat(array, pos));
                } else if (item.dataType == 13) {
                    data = String.valueOf(CResUtil.bigByteToLong(array, pos));
                } else if (item.dataType == 15) {
                    data = String.valueOf(CResUtil.bigByteToDouble(array, pos));
                } else if (item.dataType == 21) {
                    data = CResUtil.encodeBase64(array, pos, byteLength);
                }

                pos += byteLength;

                if (isLogging) {
                    CLog.d(TAG, "[" + repeatIndex + "][" + i + "]=" + data);
                }

                dataList.add(data);

                if (bodySubCount > 0)
                {
                    // The row's last column holds how many sub-rows follow it.
                    if ((i == bodyLength - 1))
                    {
                        int repeatCount = CResUtil.getInt(data);
                        // Rejects a negative count, a cursor already past the end, or sub-rows
                        // that can't fit; the product is taken as long so a large count can't
                        // overflow, e.g. 3 sub-rows of 10 bytes with 25 bytes left throws.
                        if (repeatCount < 0 || pos > array.length
                                || (bodySubSize > 0 && (long) repeatCount * bodySubSize > array.length - pos)) {
                            throw new IndexOutOfBoundsException("repeat " + repeatCount + " at " + pos + " of " + array.length);
                        }
                        for (int subRow = 0; subRow < repeatCount; subRow++)
                        {
                            for (int subCol = 0; subCol < bodySubCount; subCol++)
                            {
                                CFieldType info = bodySubRowFields[subCol];
                                data = "";
                                // Sub-row fields always use their declared length, with no
                                // variable-length lookup.
                                byteLength = info.dataLength;
                                if (info.dataType == 1)
                                {
                                    data = CResUtil.arrayToStringNoCharset(array, pos, byteLength);
                                }
                                else if (info.dataType == 2)
                                {
                                    data = CResUtil.arrayToString(array, pos, byteLength);
                                }
                                else if (info.dataType == 11)
                                {
                                    data = String.valueOf(CResUtil.bigByteToShort(array, pos));
                                }
                                else if (info.dataType == 12)
                                {
                                    data = String.valueOf(CResUtil.bigByteToInt(array, pos));
                                }
                                else if (info.dataType == 14)
                                {
                                    data = String.valueOf(CResUtil.bigByteToFloat(array, pos));
                                }
                                else if (info.dataType == 13)
                                {
                                    data = String.valueOf(CResUtil.bigByteToLong(array, pos));
                                }
                                else if (info.dataType == 15)
                                {
                                    data = String.valueOf(CResUtil.bigByteToDouble(array, pos));
                                }
                                else if (info.dataType == 21)
                                {
                                    data = CResUtil.encodeBase64(array, pos, byteLength);
                                }

                                pos += byteLength;
                                if (isLogging) CLog.d(TAG, "[" + repeatIndex + "][" + i + "][" + subRow + "][" + subCol + "]=" + data);
                                // Sub-row values go into the same row list after its columns, so a
                                // row of 3 columns with 2 sub-rows of 2 fields holds 7 values.
                                dataList.add(data);
                            }
                        }
                    }
                }
            }// end for
            this.bodyValueRowList.add(dataList);
        }// end for

        // The cursor ends after the last row and its sub-rows.
        this.skipSize = pos;
    }

    //##############################
    public String toRecvString() {
        StringBuilder builder = new StringBuilder();

        builder.append("\n##########" + " SendBody " + "##########\n");
        if (sendBodyValueList != null) {
            int listSize = sendBodyValueList.size();
            for (int i = 0; i < listSize; i++) {
                builder.append("["+i+"]="+sendBodyValueList.get(i)+"\n");
            }
        }
        builder.append("##############################\n");

        builder.append("\n##########" + " Body " + "##########\n");
        if (bodyValueList != null) {
            int listSize = bodyValueList.size();
            for (int i = 0; i < listSize; i++) {
                builder.append("["+i+"]="+bodyValueList.get(i)+"\n");
            }
        }
        builder.append("##############################\n");

        if (bodyValueRowList != null) {
            int listSize = bodyValueRowList.size();
            for (int i = 0; i < listSize; i++) {
                List list = bodyValueRowList.get(i);

                builder.append("##########" + " Body Repeat " + "##########\n");
                int subListSize = list.size();
                for (int j = 0 ; j < subListSize; j++) {
                    builder.append("["+j+"]="+list.get(j)+"\n");
                }
                builder.append("##############################\n");
            }
        }
        return builder.toString();
    }

    @Override
    public String toString() {
        return super.toString();
    }

    //#######################################
    // Parcelable
    //#######################################
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
