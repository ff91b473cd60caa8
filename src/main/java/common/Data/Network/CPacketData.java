/*
 * Bundles one packet's header and body with a type code, an action id and an isRPacket flag, and
 * moves them across Android Parcels. writeToParcel writes type, action id, flag, header and body
 * in that order, and the private Parcel constructor reads them back in the same order, so the two
 * must change together. The three string methods build logs at different detail levels from the
 * same fields.
 */
package common.Data.Network;

import android.os.Parcel;
import android.os.Parcelable;

public class CPacketData
implements Parcelable {
    public static final String ACTION_ID_ERROR = "ERROR";

    /**
     * Values for packetType; a new instance starts as PACKET_EMPTY.
     */
    public static final int PACKET_EMPTY = 0;
    public static final int PACKET_OK = 1;
    public static final int PACKET_CANCEL = 2;
    public static final int PACKET_ERROR = 4;

    private CPacketHeader packetHeader;
    private CPacketBody packetBody;

    private int packetType = PACKET_EMPTY;
    private String actionID;
    private boolean isRPacket;
    
    //#######################################
    // constructor
    //#######################################
    public CPacketData() {
    }

    //#######################################
    // getter/setter
    //#######################################
    public CPacketHeader getPacketHeader() {
        return packetHeader;
    }
    public void setPacketHeader(CPacketHeader header) {
        packetHeader = header;
    }

    public CPacketBody getPacketBody() {
        return packetBody;
    }
    public void setPacketBody(CPacketBody body) {
        packetBody = body;
    }

    public int getPacketType() {
        return packetType;
    }
    public void setPacketType(int type) {
        packetType = type;
    }

    public String getActionID() {
        return actionID;
    }
    public void setActionID(String strActionID) {
        this.actionID = strActionID;
    }

    public void setRPacket(boolean isRPacket) {
        this.isRPacket = isRPacket;
    }
    public boolean isRPacket()
    {
        return isRPacket;
    }

    //#######################################
    @Override
    public String toString() {
        // Full dump built from the header's and body's own toString, skipping a missing part.
        StringBuilder builder = new StringBuilder();

        builder.append("packetType="+packetType+"\n");
        builder.append("actionID="+actionID+"\n");

        if (packetHeader != null) {
            builder.append(packetHeader.toString()+"\n");
        }
        if (packetBody != null) {
            builder.append(packetBody.toString()+"\n");
        }
        return builder.toString();
    }

    /**
     * Same layout as toString but asks header and body for their received-value dumps.
     */
    public String toRecvString() {
        StringBuilder builder = new StringBuilder();

        builder.append("packetType="+packetType+"\n");
        builder.append("actionID="+actionID+"\n");

        if (packetHeader != null) {
        	builder.append(packetHeader.toRecvString()+"\n");
        }
        if (packetBody != null) {
        	builder.append(packetBody.toRecvString()+"\n");
        }
        return builder.toString();
    }

    /**
     * Short summary: body size from the header and the body's class name, with the text null for a
     * missing part.
     */
    public String toSimpleString() {
    	StringBuilder builder = new StringBuilder();

    	builder.append("packetType="+packetType+"\n");
    	builder.append("actionID="+actionID+"\n");

        String str = packetHeader == null ? "null" : String.valueOf(packetHeader.getBodySize());
        builder.append("size="+str+"\n");
        str = packetBody == null ? "null" : packetBody.getClass().getSimpleName();
        builder.append("packetBody="+str+"\n");

    	return builder.toString();
    }

    //#######################################
    // Parcelable
    //#######################################
    private CPacketData(Parcel src) {
        // The class loader lets readParcelable find the header and body classes when rebuilding
        // them.
        ClassLoader loader = CPacketData.class.getClassLoader();
        packetType = src.readInt();
        actionID = src.readString();
        // The flag travels as a one-element boolean array, matching writeToParcel.
        boolean[] b = new boolean[1];
        src.readBooleanArray(b);
        isRPacket = b[0];
        packetHeader = src.readParcelable(loader);
        packetBody = src.readParcelable(loader);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(packetType);
        dest.writeString(actionID);
        dest.writeBooleanArray(new boolean[] { isRPacket });
        dest.writeParcelable(packetHeader, 0/*flags*/); // CPacketHeader
        dest.writeParcelable(packetBody, 0/*flags*/);   // CPacketBody
    }

    /**
     * Required by Parcelable for unmarshalling; builds each instance through the private Parcel
     * constructor.
     */
    public static final Parcelable.Creator<CPacketData> CREATOR
    = new Parcelable.Creator<CPacketData>() {
        @Override
        public CPacketData createFromParcel(Parcel in) {
            return new CPacketData(in);
        }

        @Override
        public CPacketData[] newArray(int size) {
            return new CPacketData[size];
        }
    };
}
