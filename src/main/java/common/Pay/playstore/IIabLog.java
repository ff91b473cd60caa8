/*
 * Logging sink with one method per severity, each taking a message string.
 */
package common.Pay.playstore;

public interface IIabLog {
	void logDebug(String aMsg);
	void logInfo(String aMsg);
	void logWarn(String aMsg);
	void logError(String aMsg);
}
