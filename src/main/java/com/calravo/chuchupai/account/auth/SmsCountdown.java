/*
 * Runs the SMS button countdown on an Android Handler with two message codes: 274 ticks the count
 * down by one second and 275 puts the button back to its idle state. The button is held weakly,
 * and each message is dropped once the button is gone, so the chain stops. Since Handler's
 * no-argument constructor uses the current thread's Looper, this object must be created on a
 * thread that has one, such as the main thread.
 */
package com.calravo.chuchupai.account.auth;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.calravo.chuchupai.R;

import java.lang.ref.WeakReference;

/**
 * 短信验证码120s倒计时
 */
public class SmsCountdown {

    /**
     * 按钮view
     */
    private WeakReference<TextView> viewRef;

    /**
     * 倒计时handler
     */
    private TickHandler handler;

    /**
     * 倒计时剩余秒数
     */
    private int remainingSeconds;

    public SmsCountdown(TextView mButton) {
        // A weak reference lets the button be collected while a delayed tick is still queued.
        viewRef = new WeakReference<>(mButton);
        handler = new TickHandler();
    }

    public void start() {
        // Sends the reset message, so the button starts enabled with its default text and a full
        // count.
        handler.sendEmptyMessage(275);
    }


    public void restart() {
        // Worked trace: the first tick runs at once and shows 119. Each later tick comes 1000 ms
        // after the previous one, so the 120th tick shows 0 about 119 s after restart and then
        // re-enables the button.
        remainingSeconds = 120;
        handler.sendEmptyMessage(274);
    }

    class TickHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Once the button has been collected, this returns without queuing a new message,
            // which ends the countdown.
            if (viewRef.get() == null) return;
            switch (msg.what){
                case 274://开始倒计时
                    viewRef.get().setEnabled(false);//按钮置为不可点击
                    remainingSeconds--;
                    viewRef.get().setText("重新发送("+remainingSeconds+")");
                    // At zero, the reset message is sent at once instead of scheduling another
                    // tick.
                    if(remainingSeconds<=0){
                        sendEmptyMessage(275);//倒数为0的时候，结束倒计时
                    }else{
                        sendEmptyMessageDelayed(274, 1000);
                    }
                    break;
                case 275://结束倒计时
                    viewRef.get().setEnabled(true);//按钮置为可点击
                    // The count is reset here so that the next restart, or a reset with no
                    // restart, starts from 120.
                    remainingSeconds = 120;//倒计时时间恢复最初设置的值
                    viewRef.get().setText(R.string.send_sms_code_text);
                    // Drops any tick still queued, so a pending tick cannot disable the button
                    // again after the reset.
                    removeMessages(274);//去除未处理的倒计时消息
                    break;
            }
        }
    }
}
