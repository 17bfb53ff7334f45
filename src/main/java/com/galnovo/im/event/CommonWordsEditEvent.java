package com.galnovo.im.event;

import com.galnovo.common.bean.CommonWordsBean;

/** Posted when a quick-reply phrase was edited (the bean holds the new text). */
public class CommonWordsEditEvent {
    private final CommonWordsBean bean;

    public CommonWordsEditEvent(CommonWordsBean bean) {
        this.bean = bean;
    }

    public CommonWordsBean getBean() {
        return bean;
    }
}
