package com.galnovo.im.event;

import com.galnovo.common.bean.CommonWordsBean;

/** Posted when a quick-reply phrase was added. */
public class CommonWordsAddEvent {
    private final CommonWordsBean bean;

    public CommonWordsAddEvent(CommonWordsBean bean) {
        this.bean = bean;
    }

    public CommonWordsBean getBean() {
        return bean;
    }
}
