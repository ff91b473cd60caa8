/*
 * Fixed-width packet header, serialized for requests and parsed from replies. getBytes writes the
 * fourteen fields in HEADER_SIZES order into 113 bytes. parse reads that layout when the first
 * byte is N; otherwise it reads a 100-byte layout described by HEADER_SIZES2, which has no type
 * byte and a 12-byte mKey. createSeq supplies seq, and getKeyString joins it with trcode. As a
 * Parcelable, the header writes and reads the same fields in one fixed order.
 */
package common.Data.Network;

import android.os.Parcel;
import android.os.Parcelable;

import common.Data.CBaseData;
import common.Util.CLog;
import common.Util.CResUtil;
import common.Util.CSequence;

import java.nio.ByteBuffer;
import java.util.Calendar;

public class CPacketHeader extends CBaseData implements Parcelable, IPacketHeader, IParse {
	public static final String OFF = "0";
	public static final String ON = "1";
	
	/**
	 * Widths in byte order for headerTp, size, trcode, errno, mKey, sKey, version, model, channel,
	 * encrypt, rpacket, cont, seq and reserved; they add up to HEADER_SIZE, 113.
	 */
	public final static int[] HEADER_SIZES = {1, 6, 4, 4, 24, 40, 10, 10, 1, 1, 1, 1, 6, 4};
	/**
	 * Widths of the layout without headerTp, with mKey at 12 instead of 24; they add up to
	 * HEADER_PUSH_SIZE, 100, so changing a width means changing the matching total.
	 */
	public final static int[] HEADER_SIZES2 = {6, 4, 4, 12, 40, 10, 10, 1, 1, 1, 1, 6, 4};
	public final static int HEADER_SIZE = 113;
	public final static int HEADER_PUSH_SIZE = 100;
	public String headerTp;
	/**
	 * Total packet length including the header, written as decimal text in a 6-byte field.
	 */
	public int size;
	public String trcode;
	public String errno;
	public String mKey;
	public String sKey;
	public String version;
	public String model;
	public String channel;
	public String encrypt;
	public String rpacket;
	public String cont;
	public int seq;
	public String reserved;
	/**
	 * Shared by every header in the process; its next value is added to createSeq's result.
	 */
	private static CSequence mSequence = new CSequence(0, 9);
	
	/**
	 * Computes second*10000 + millisecond*10 + mSequence.nextInt(). At second 37, millisecond 452
	 * and counter 3, that gives 374523. The time part peaks at 599990, so it fits the six-digit
	 * seq field.
	 */
	public static int createSeq() {
		Calendar calendar = Calendar.getInstance();
		return (calendar.get(Calendar.SECOND)*10000)+(calendar.get(Calendar.MILLISECOND)*10)+mSequence.nextInt();
	}
	
	/**
	 * Pairs a request with its reply, e.g. trcode LS01 and seq 374523 give LS01374523; null when
	 * trcode is unset.
	 */
	public String getKeyString() {
		if(trcode == null) return null;
		return trcode+String.valueOf(seq);
	}

	@Override
	public int getHeaderSize() {
		return HEADER_SIZE;
	}
	
	@Override
	public byte[] getBytes() throws Exception {
		// ByteBuffer.allocate zero-fills, and offset grows by each copy call's return value while
		// walking the HEADER_SIZES widths in order.
		ByteBuffer byteBuffer = ByteBuffer.allocate(HEADER_SIZE);
		int offset = 0;
		offset += CResUtil.copyStringToArrayNoCharset(this.headerTp, byteBuffer, offset, CPacketHeader.HEADER_SIZES[0]);
		offset += CResUtil.copyStringToArrayNoCharset(String.valueOf(this.size), byteBuffer, offset, CPacketHeader.HEADER_SIZES[1]);
		offset += CResUtil.copyStringToArrayNoCharset(this.trcode, byteBuffer, offset, CPacketHeader.HEADER_SIZES[2]);
		offset += CResUtil.copyStringToArrayNoCharset(this.errno, byteBuffer, offset, CPacketHeader.HEADER_SIZES[3]);
		offset += CResUtil.copyStringToArrayNoCharset(this.mKey, byteBuffer, offset, CPacketHeader.HEADER_SIZES[4]);
		offset += CResUtil.copyStringToArrayNoCharset(this.sKey, byteBuffer, offset, CPacketHeader.HEADER_SIZES[5]);
		offset += CResUtil.copyStringToArrayNoCharset(this.version, byteBuffer, offset, CPacketHeader.HEADER_SIZES[6]);
		// model alone goes through the charset-aware copy, and parse reads it back with
		// arrayToString to match.
		offset += CResUtil.copyStringToArray(this.model, byteBuffer, offset, CPacketHeader.HEADER_SIZES[7]);
		offset += CResUtil.copyStringToArrayNoCharset(this.channel, byteBuffer, offset, CPacketHeader.HEADER_SIZES[8]);
		offset += CResUtil.copyStringToArrayNoCharset(this.encrypt, byteBuffer, offset, CPacketHeader.HEADER_SIZES[9]);
		offset += CResUtil.copyStringToArrayNoCharset(this.rpacket, byteBuffer, offset, CPacketHeader.HEADER_SIZES[10]);
		offset += CResUtil.copyStringToArrayNoCharset(this.cont, byteBuffer, offset, CPacketHeader.HEADER_SIZES[11]);
		offset += CResUtil.copyStringToArrayNoCharset(String.valueOf(this.seq), byteBuffer, offset, CPacketHeader.HEADER_SIZES[12]);
		offset += CResUtil.copyStringToArrayNoCharset(this.reserved, byteBuffer, offset, CPacketHeader.HEADER_SIZES[13]);
		return byteBuffer.array();
	}
	
	/**
	 * @see common.Data.Network.IParse#parse(byte[])
	 */
	@Override
	public void parse(byte[] header) throws Exception {
		if(CLog.mUseLogSetting) {
			CResUtil.DumpPacket("", header, header.length);
		}
		int offset = 0;
		ByteBuffer byteBuffer = ByteBuffer.wrap(header);
		this.headerTp = CResUtil.arrayToString(byteBuffer, offset, CPacketHeader.HEADER_SIZES[0]);
		// The first byte decides the layout: N selects the 113-byte layout, and any other value
		// selects the 100-byte layout that starts directly with size.
		if("N".equals(this.headerTp)) {
			offset += CPacketHeader.HEADER_SIZES[0];
			this.size = CResUtil.arrayToInteger(byteBuffer, offset, CPacketHeader.HEADER_SIZES[1]);
			offset += CPacketHeader.HEADER_SIZES[1];
			this.trcode = CResUtil.arrayToStringNoCharset(byteBuffer, offset, CPacketHeader.HEADER_SIZES[2]);
			offset += CPacketHeader.HEADER_SIZES[2];
			this.errno = CResUtil.arrayToStringNoCharset(byteBuffer, offset, CPacketHeader.HEADER_SIZES[3]);
			offset += CPacketHeader.HEADER_SIZES[3];
			this.mKey = CResUtil.arrayToStringNoCharset(byteBuffer, offset, CPacketHeader.HEADER_SIZES[4]);
			offset += CPacketHeader.HEADER_SIZES[4];
			this.sKey = CResUtil.arrayToStringNoCharset(byteBuffer, offset, CPacketHeader.HEADER_SIZES[5]);
			offset += CPacketHeader.HEADER_SIZES[5];
			this.version  = CResUtil.arrayToStringNoCharset(byteBuffer, offset, CPacketHeader.HEADER_SIZES[6]);
			offset += CPacketHeader.HEADER_SIZES[6];
			this.model = CResUtil.arrayToString(byteBuffer, offset, CPacketHeader.HEADER_SIZES[7]);
			offset += CPacketHeader.HEADER_SIZES[7];
			this.channel = CResUtil.arrayToStringNoCharset(byteBuffer, offset, CPacketHeader.HEADER_SIZES[8]);
			offset += CPacketHeader.HEADER_SIZES[8];
			this.encrypt = CResUtil.arrayToStringNoCharset(byteBuffer, offset, CPacketHeader.HEADER_SIZES[9]);
			offset += CPacketHeader.HEADER_SIZES[9];
			this.rpacket = CResUtil.arrayToStringNoCharset(byteBuffer, offset, CPacketHeader.HEADER_SIZES[10]);
			offset += CPacketHeader.HEADER_SIZES[10];
			this.cont = CResUtil.arrayToStringNoCharset(byteBuffer, offset, CPacketHeader.HEADER_SIZES[11]);
			offset += CPacketHeader.HEADER_SIZES[11];
			this.seq = CResUtil.arrayToInteger(byteBuffer, offset, CPacketHeader.HEADER_SIZES[12]);
			offset += CPacketHeader.HEADER_SIZES[12];
			this.reserved = CResUtil.arrayToStringNoCharset(byteBuffer, offset, CPacketHeader.HEADER_SIZES[13]);			
		} else {
			// Restarts at 0 because this layout has no type byte, so that byte is read again as
			// part of size; headerTp keeps the value read above.
			offset = 0;
			this.size = CResUtil.arrayToInteger(byteBuffer, offset, CPacketHeader.HEADER_SIZES2[0]);
			offset += CPacketHeader.HEADER_SIZES2[0];
			this.trcode = CResUtil.arrayToStringNoCharset(byteBuffer, offset, CPacketHeader.HEADER_SIZES2[1]);
			offset += CPacketHeader.HEADER_SIZES2[1];
			this.errno = CResUtil.arrayToStringNoCharset(byteBuffer, offset, CPacketHeader.HEADER_SIZES2[2]);
			offset += CPacketHeader.HEADER_SIZES2[2];
			// mKey is 12 bytes wide in this layout, not 24.
			this.mKey = CResUtil.arrayToStringNoCharset(byteBuffer, offset, CPacketHeader.HEADER_SIZES2[3]);
			offset += CPacketHeader.HEADER_SIZES2[3];
			this.sKey = CResUtil.arrayToStringNoCharset(byteBuffer, offset, CPacketHeader.HEADER_SIZES2[4]);
			offset += CPacketHeader.HEADER_SIZES2[4];
			this.version  = CResUtil.arrayToStringNoCharset(byteBuffer, offset, CPacketHeader.HEADER_SIZES2[5]);
			offset += CPacketHeader.HEADER_SIZES2[5];
			this.model = CResUtil.arrayToString(byteBuffer, offset, CPacketHeader.HEADER_SIZES2[6]);
			offset += CPacketHeader.HEADER_SIZES2[6];
			this.channel = CResUtil.arrayToStringNoCharset(byteBuffer, offset, CPacketHeader.HEADER_SIZES2[7]);
			offset += CPacketHeader.HEADER_SIZES2[7];
			this.encrypt = CResUtil.arrayToStringNoCharset(byteBuffer, offset, CPacketHeader.HEADER_SIZES2[8]);
			offset += CPacketHeader.HEADER_SIZES2[8];
			this.rpacket = CResUtil.arrayToStringNoCharset(byteBuffer, offset, CPacketHeader.HEADER_SIZES2[9]);
			offset += CPacketHeader.HEADER_SIZES2[9];
			this.cont = CResUtil.arrayToStringNoCharset(byteBuffer, offset, CPacketHeader.HEADER_SIZES2[10]);
			offset += CPacketHeader.HEADER_SIZES2[10];
			this.seq = CResUtil.arrayToInteger(byteBuffer, offset, CPacketHeader.HEADER_SIZES2[11]);
			offset += CPacketHeader.HEADER_SIZES2[11];
			this.reserved = CResUtil.arrayToStringNoCharset(byteBuffer, offset, CPacketHeader.HEADER_SIZES2[12]);			
		}
	}
	
	/**
	 * @see common.Data.Network.IPacketHeader#toRecvString()
	 */
	@Override
	public String toRecvString() {
		// Builds a name=value line for every field between banner lines, which makeSendMSG logs
		// when logging is on.
		StringBuilder buf = new StringBuilder();
		buf.append("headerTp=").append(this.headerTp).append("\n");
		buf.append("size=").append(this.size).append("\n");
		buf.append("trcode=").append(this.trcode).append("\n");
		buf.append("errno=").append(this.errno).append("\n");
		buf.append("mKey=").append(this.mKey).append("\n");
		buf.append("sKey=").append(this.sKey).append("\n");
		buf.append("version=").append(this.version).append("\n");
		buf.append("model=").append(this.model).append("\n");
		buf.append("channel=").append(this.channel).append("\n");
		buf.append("encrypt=").append(this.encrypt).append("\n");
		buf.append("rpacket=").append(this.rpacket).append("\n");
		buf.append("cont=").append(this.cont).append("\n");
		buf.append("seq=").append(this.seq).append("\n");
		buf.append("reserved=").append(this.reserved).append("\n");
		return 	"########## Packet Header ##########\n"+
				buf.toString()+
				"############################\n";
	}
	
	/**
	 * @see common.Data.Network.IPacketHeader#getBodySize()
	 */
	@Override
	public int getBodySize() {
		// Assumes the 113-byte layout, so size 213 leaves 100 body bytes.
		return this.size-HEADER_SIZE;
	}

	/**
	 * isPush selects the 100-byte layout, so the same size 213 leaves 113 body bytes.
	 */
	public int getBodySize(boolean isPush) {
		if(isPush) return this.size-HEADER_PUSH_SIZE;
		return this.size-HEADER_SIZE;
	}

	/**
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the Parcel constructor field for field, or values are read into
		// the wrong fields.
		dest.writeString(this.headerTp);
		dest.writeInt(this.size);
		dest.writeString(this.trcode);
		dest.writeString(this.errno);
		dest.writeString(this.mKey);
		dest.writeString(this.sKey);
		dest.writeString(this.version);
		dest.writeString(this.model);
		dest.writeString(this.channel);
		dest.writeString(this.encrypt);
		dest.writeString(this.rpacket);
		dest.writeString(this.cont);
		dest.writeInt(this.seq);
		dest.writeString(this.reserved);
	}
	
	public static final Parcelable.Creator<CPacketHeader> CREATOR = new Parcelable.Creator<CPacketHeader>() {
		public CPacketHeader createFromParcel(Parcel in) {
			return new CPacketHeader(in);
		}

		public CPacketHeader[] newArray(int size) {
			return new CPacketHeader[size];
		}
	};
	
	public CPacketHeader() {
	}

	private CPacketHeader(Parcel in) {
		this.headerTp = in.readString();
		this.size = in.readInt();
		this.trcode = in.readString();
		this.errno = in.readString();
		this.mKey = in.readString();
		this.sKey = in.readString();
		this.version = in.readString();
		this.model = in.readString();
		this.channel = in.readString();
		this.encrypt = in.readString();
		this.rpacket = in.readString();
		this.cont = in.readString();
		this.seq = in.readInt();
		this.reserved = in.readString();
	}
}
