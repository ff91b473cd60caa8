/*
 * Checked exception for connector failures that keeps its own message and cause fields;
 * getMessage, getThrowable and toString read those fields. The cause is not handed to Exception,
 * so getCause() returns null unless initCause is called.
 */
package common.Network.Connector;

/**
 *
 * Connector에서 사용되는 예외 클래스
 *
 */
public final class CConnectorException extends Exception {
	private static final long serialVersionUID = 8088229106771498492L;

	protected String    message   = null;
	protected Throwable throwable = null;

    public CConnectorException() {
		// Both fields stay null, so toString gives only the class name and " :  ".
		this( null, null );
	}

    /**
     * 例外のメッセージを指定して、CConnectorException例外を生成します。 *
     * @param message 例外のメッセージ
     */
    public CConnectorException(String message) {
		this( message, null );
	}

    /**
     * 原因例外を指定して、CConnectorException例外を生成します。 *
     * @param throwable 原因例外
     */
    public CConnectorException(Throwable throwable) {
		this( null, throwable );
	}

    /**
     * コンストラクタ *
     * @param message 例外のメッセージ
     * @param throwable 原因例外
     */
    public CConnectorException(String message, Throwable throwable) {
		this.message   = message;
		this.throwable = throwable;
	}

    /**
     * エラーメッセージ情報を取得します。 *
     * @return エラーメッセージ
     */
    public String getMessage() {
		return message;
	}

    /**
     * エラーオブジェクトを取得します。（原因例外） *
     * @return エラーオブジェクト
     */
    public Throwable getThrowable() {
		return throwable;
	}

    /**
     * このクラスの文字列表現を返します。 *
     * @return 文字列表現
     */
    public String toString() {
		// Message "timeout" with cause IOException("reset") gives "CConnectorException :  timeout:
		// java.io.IOException: reset"; with the cause alone it gives "CConnectorException :
		// java.io.IOException: reset".
		StringBuilder result = new StringBuilder( getClass().getSimpleName() + " :  " );
		if( message!=null ) {
			result.append( message );
			if( throwable!=null ) {
				result.append( ":  " );
			}
		}
		if( throwable!=null ) {
			result.append( throwable.toString() );
		}

		return result.toString();
	}
}
