/*
 * Contract for objects that fill their fields from received bytes.
 */
package common.Data.Network;

public interface IParse {

    public void parse(byte[] bodyBytes) throws Exception;

}
