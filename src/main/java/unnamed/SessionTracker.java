/*
 * Offers static hooks for a session's start and end, keyed by an int session id.
 */
package unnamed;

public class SessionTracker {
   
    public static void onSessionStart(int sessionId) {
    }

    public static void onSessionEnd(int sessionId) {
    }
}
