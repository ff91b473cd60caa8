/*
 * Checked exception that carries only a message string, with no cause or other fields.
 */
package common.Network;

public class CConnectorCancelException extends Exception
{
    private static final long serialVersionUID = -4010738603632585307L;

    public CConnectorCancelException(String msg)
    {
        super(msg);
    }
}
