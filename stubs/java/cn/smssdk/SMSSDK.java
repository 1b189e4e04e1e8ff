// Stand-in for MobTech SMSSDK (cn.smssdk): the verification service is not rebuilt. A code
// request answers every registered handler on a background thread: RESULT_COMPLETE when zone
// and phone are non-empty digit strings, else RESULT_ERROR with a Throwable as data.
package cn.smssdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SMSSDK {

    public static final int RESULT_ERROR = 0;
    public static final int RESULT_COMPLETE = 1;
    public static final int EVENT_GET_VERIFICATION_CODE = 1;
    public static final int EVENT_GET_VOICE_VERIFICATION_CODE = 2;

    private static final List<EventHandler> HANDLERS = new CopyOnWriteArrayList<>();

    private SMSSDK() {
    }

    public static void registerEventHandler(EventHandler handler) {
        if (handler != null) {
            HANDLERS.add(handler);
        }
    }

    public static void unregisterEventHandler(EventHandler handler) {
        HANDLERS.remove(handler);
    }

    public static void getVerificationCode(String zone, String phone) {
        request(EVENT_GET_VERIFICATION_CODE, zone, phone);
    }

    public static void getVoiceVerifyCode(String zone, String phone) {
        request(EVENT_GET_VOICE_VERIFICATION_CODE, zone, phone);
    }

    private static void request(final int event, String zone, String phone) {
        final boolean ok = isDigits(zone) && isDigits(phone);
        final Object data = ok ? null
                : new Throwable("invalid zone or phone number: " + zone + " " + phone);
        Thread thread = new Thread(() -> {
            for (EventHandler handler : HANDLERS) {
                handler.afterEvent(event, ok ? RESULT_COMPLETE : RESULT_ERROR, data);
            }
        }, "SMSSDK");
        thread.start();
    }

    private static boolean isDigits(String s) {
        if (s == null || s.isEmpty()) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) < '0' || s.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }
}
