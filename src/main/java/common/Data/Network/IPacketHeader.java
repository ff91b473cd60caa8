/*
 * Contract for a packet header that reports its sizes, serializes itself and prints a readable
 * dump.
 */
package common.Data.Network;

public interface IPacketHeader {
	public int getBodySize();
	public int getHeaderSize();
    public byte[] getBytes() throws Exception;
    public String toRecvString();
}
