/*
 * Keeps the latest GSM signal strength as a string in a static field. A single listener registered
 * through Regist updates it on each telephony callback, and GetPhoneSignal returns it, or null
 * before the first callback.
 */
package com.zalvorix.gamesdk;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

public class NetworkPhoneSignal extends PhoneStateListener {
    private static NetworkPhoneSignal _instance = null;

    private static String phoneSignal;

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        // 取gsm信号强度
        int mSignalStrength = signalStrength.getGsmSignalStrength();
        // GSM strength is an ASU value from 0 to 31, or 99 when unknown, so a typical result is
        // "14" or "99".
        phoneSignal = "" + mSignalStrength;
    }

    /**
     * Created lazily, so repeated Regist calls pass the same listener object.
     */
    private static NetworkPhoneSignal getInstance() {
        if (_instance == null) {
            _instance = new NetworkPhoneSignal();
        }
        return _instance;
    }

    public static void Regist(Context context) {
        // 获取电话服务管理器
        TelephonyManager telMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // 创建一个监听对象，监听SignalStrength
        telMgr.listen(getInstance(), PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    public static String GetPhoneSignal() {
        return phoneSignal;
    }
}
