package com.calravo.chuchupai.update;

/**
 * 点击“稍后更新”时通过 EventBus 发送的事件
 */
public class UpdateEvent {

    public UpdateEvent() {

    }
}
