package com.galnovo.im.event;

import com.galnovo.common.bean.CommonWordsBean;

import java.util.ArrayList;
import java.util.List;

/** Posted with the whole quick-reply list after it was edited or reordered. */
public class CommonWordsListEvent {
    private final ArrayList<CommonWordsBean> list;

    public CommonWordsListEvent(List<CommonWordsBean> list) {
        this.list = list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public List<CommonWordsBean> getList() {
        return list;
    }
}
