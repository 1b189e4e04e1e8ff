// Stand-in for MobTech SMSSDK (cn.smssdk): a handler registered with SMSSDK, told the outcome of
// each verification request (called on a background thread).
package cn.smssdk;

public class EventHandler {

    /** Overridden by the app; data is null on success, a Throwable on error. */
    public void afterEvent(int event, int result, Object data) {
    }
}
