/*
 * Byte-array encryption contract: encrypt and decrypt each take a byte array and return one.
 */
package common.Network;

public interface ICrypt
{
    public byte[] encrypt(byte[] inputByte);
    public byte[] decrypt(byte[] inputByte);
}
