/*
 * Shows a one-to-one match chat as single coloured text lines and sends messages through the
 * Tencent IM SDK. Row 0 always shows a fixed warning; other rows show a coloured name prefix, the
 * message text and an optional machine translation that is requested on bind and cached on the
 * bean by TranslateResultCallback. sendMessage and receiveMessage both go through addMessage,
 * which appends and scrolls using the views captured in onAttachedToRecyclerView, so that hook
 * must run before any message is added.
 */
package app.chat.translate

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.WordUtil
import app.config.CommonAppConfig
import app.message.ChatSender
import com.galnovo.common.bean.UserBean
import com.galnovo.common.http.CommonHttpUtil
import com.galnovo.im.bean.ImMessageBean
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMTextElem
import im.R
import kotlin.jvm.internal.Ref
import adapter.AdapterViewHolder
import adapter.BaseRecycleAdapter
import channel.ChannelUtils
import imkit.ChatManager
import imkit.EmojiUtil
import chat.SendMessageCallback
import java.util.Locale

/**
 * toUid is the peer id used to open the conversation; toUserName only builds the other side's name
 * prefix.
 */
class MatchChatAdapter(context: Context, private val toUid: String, toUserName: String) : BaseRecycleAdapter<ImMessageBean>(context, R.layout.item_match_chat) {
    private var user: UserBean = CommonAppConfig.getInstance().userBean
    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var mRecyclerView: RecyclerView
    private var selfPrefix: String
    private var otherPrefix: String
    private val otherNameColor: ForegroundColorSpan = ForegroundColorSpan(Color.parseColor("#F93B8E"))//对方颜色
    private val selfNameColor: ForegroundColorSpan = ForegroundColorSpan(Color.parseColor("#2DE79E"))//自己颜色
    private val systemColor: ForegroundColorSpan = ForegroundColorSpan(Color.parseColor("#68DCFC"))//系统提示颜色

    init {
        selfPrefix = user.userNiceName + ": "
        otherPrefix = "$toUserName: "
    }

    override fun convert(holder: AdapterViewHolder, bean: ImMessageBean, position: Int) {
        val mText = holder.getView(R.id.text) as TextView
        val spanStr = SpannableStringBuilder()
        // Row 0 ignores bean and always shows the warning string in the system colour, whatever
        // item sits there.
        if (position == 0) {
            //系统消息
            val systemStr = WordUtil.getString(R.string.match_chat_warning)
            spanStr.append(systemStr)
            spanStr.setSpan(systemColor, 0, systemStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            mText.text = spanStr
        } else {
            val charSequence = EmojiUtil.parse(ChatManager.getInstance().getMessageText(bean))
            if (bean.isFromSelf) {
                // Type 10 messages get no name prefix; their whole text is coloured with
                // systemColor further down.
                if (bean.type != 10) {
                    spanStr.append(selfPrefix)
                    spanStr.setSpan(selfNameColor, 0, selfPrefix.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            } else {
                if (bean.type != 10) {
                    spanStr.append(otherPrefix)
                    spanStr.setSpan(otherNameColor, 0, otherPrefix.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            spanStr.append(charSequence)
            if (bean.type == 10) {
                // With no prefix the text starts at offset 0, so a span from 0 to
                // charSequence.length covers exactly the message.
                spanStr.setSpan(systemColor, 0, charSequence.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            mText.text = spanStr

            // Translation is on for a row only when an IM sender exists and the raw message's
            // second element is a text element reading "1"; for example, elements [text "hi", text
            // "1"] turn it on, while [text "hi"] alone does not.
            val sender = ChatManager.getInstance().sender
            var isOpen = false
            if (sender != null) {
                //开启机翻
                val raw = bean.timRawMessage
                if (raw != null && raw.elementCount > 1) {
                    val element = raw.getElement(1)
                    if (element != null && element.type == TIMElemType.Text) {
                        val timTextElem = element as TIMTextElem
                        isOpen = "1" == timTextElem.text
                    }
                }
            }

            val translateText = bean.translateContent
            val tv_translate = R.id.tv_translate
            // Default state while translation is on: the divider and loading dots show, and the
            // translated text stays hidden until a result arrives.
            holder.setVisible(tv_translate, false)
            holder.setVisible(R.id.view_line, isOpen)
            holder.setVisible(R.id.dot_loading, isOpen)
            if (isOpen) {
                //机翻打开
                if (translateText.isNotEmpty()) {
                    //已拿到缓存的机翻
                    holder.setVisible(tv_translate, true)
                    holder.setVisible(R.id.view_line, true)
                    holder.setVisible(R.id.dot_loading, false)
                    holder.setText(tv_translate, translateText)
                } else {
                    // When isTranslated is already true but no text is cached, the attempt is
                    // treated as failed and no new request is made.
                    if (!bean.isTranslated) {
                        //触发机翻
                        val clickListener = TopicClickListener(bean, holder)
                        val raw = bean.timRawMessage
                        val element = raw.getElement(0)
                        val source = Ref.ObjectRef<String?>()
                        source.element = null
                        if (element is TIMTextElem) {
                            val timTextElem = element
                            source.element = timTextElem.text
                        }
                        val sourceText = source.element
                        // An empty text, or a first element that is not text, skips the request
                        // and reports a null result.
                        if (sourceText.isNullOrEmpty()) {
                            clickListener.onResult(null)
                        } else {
                            //替换表情
                            val replaced = sourceText.replace("\\[([\u4e00-\u9fa5\\w])+\\]".toRegex(), "")
                            source.element = replaced
                            val startTime = System.currentTimeMillis()
                            // Incoming messages are translated into the device language and own
                            // messages into the bean's targetLanguage; startTime lets the callback
                            // report how long the request took.
                            CommonHttpUtil.translateText(arrayOf(replaced), if (!bean.isFromSelf) Locale.getDefault().language else bean.targetLanguage,
                                    TranslateResultCallback(source, bean, clickListener, startTime))
                        }
                    } else {
                        //失败
                        holder.setVisible(tv_translate, false)
                        holder.setVisible(R.id.view_line, false)
                        holder.setVisible(R.id.dot_loading, false)
                    }
                }
            }

            holder.setVisible(R.id.icon_fail, bean.isSendFail)
            holder.setVisible(R.id.loading, bean.isLoading)
        }
    }


    /**
     * 发送消息
     */
    fun sendMessage(bean: ImMessageBean) {
        // isLoading is set before addMessage, so the first bind of the new row already shows the
        // spinner.
        bean.isLoading = true
        val position = addMessage(bean)
        // A result of -1 means dataList was null and nothing was added, so nothing is sent or
        // reported.
        if (position != -1) {
            val chatManager = ChatManager.getInstance()
            val listener = LikeClickListener(this@MatchChatAdapter, bean, position)
            // Nothing is sent or reported unless the IM login flag is set.
            if (CommonAppConfig.getInstance().isImLogin) {
                val sender = chatManager.sender
                if (sender != null) {
                    val chatSender = sender as ChatSender
                    if (!TextUtils.isEmpty(toUid)) {
                        val timRawMessage = bean.timRawMessage
                        if (timRawMessage != null) {
                            //发送在线消息
                            val conversation = TIMManager.getInstance()
                                    .getConversation(TIMConversationType.C2C, chatSender.getImUid(toUid))
                            if (conversation != null) {
                                chatSender.sendListener = listener
                                // Each message gets its own callback, which keeps this message's
                                // listener.
                                chatSender.sendCallback = SendMessageCallback(chatSender, bean, System.currentTimeMillis(), toUid)
                                conversation.sendOnlineMessage(timRawMessage, chatSender.sendCallback)
                            }
                        }
                    }
                }
                // The report runs whenever the login flag is set, even if a send condition above
                // failed; source stays null when the first element is not text.
                val raw = bean.timRawMessage
                val element = raw.getElement(0)
                var source: String? = null
                if (element is TIMTextElem) {
                    val timTextElem = element
                    source = timTextElem.text
                }

                ChannelUtils.reportMessage(bean.uid, bean.type, source)
            }
        }
    }

    /** A message from the other side: added at the bottom of the list. */
    fun receiveMessage(bean: ImMessageBean) {
        addMessage(bean)
    }

    /**
     * 添加消息
     */
    fun addMessage(bean: ImMessageBean?): Int {
        // position is the size before the add, so it is the index of the new item; for example, 5
        // items give position 5.
        val list = dataList
        var position = -1
        if (list != null) {
            position = list.size
            list.add(bean)
            notifyItemInserted(position)
            // If the previous last row is not fully visible the list scrolls smoothly to the new
            // row; otherwise it jumps there directly.
            val last = mLayoutManager.findLastCompletelyVisibleItemPosition()
            if (last != position - 1) {
                mRecyclerView.smoothScrollToPosition(position)
            } else {
                mRecyclerView.scrollToPosition(position)
            }
        }
        return position
    }

    fun scrollToBottom() {
        if (dataList.size > 0) {
            mLayoutManager.scrollToPosition(dataList.size - 1)
        }
    }

    /**
     * Both lateinit fields are set here; the layout manager must be a LinearLayoutManager or the
     * cast throws.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.mRecyclerView = recyclerView
        mLayoutManager = recyclerView.layoutManager as LinearLayoutManager
    }
}
