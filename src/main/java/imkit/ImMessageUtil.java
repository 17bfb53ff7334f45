package imkit;

import com.galnovo.im.bean.ImMessageBean;
import com.tencent.imsdk.TIMMessage;

import java.util.List;

/** Turns IM messages into chat list beans and tracks the conversation open on screen. */
public interface ImMessageUtil {
    /** The IM peer id of the app user uid. */
    String getPeerId(String uid);

    /** The chat bean for msg, or null when msg is not a chat message (commands, empty). */
    ImMessageBean toBean(TIMMessage msg);

    /** The chat beans for msgs (oldest first), skipping what is not a chat message. */
    List<ImMessageBean> toBeans(List<TIMMessage> msgs);
}
