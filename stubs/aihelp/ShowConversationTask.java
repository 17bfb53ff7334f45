// Stand-in for the AIHelp customer-service SDK (vendor SDK, not served): the task that opens a
// conversation with customer service for a user; run on the UI thread, it marks that conversation
// as the one shown (AiHelpSupport.getShownConversation()).
package aihelp;

public final class ShowConversationTask implements Runnable {
    public final String name;
    public final String userName;
    public final String userId;
    public final String serverId;
    public final String showConversationFlag;
    public final String tags;
    public final String metadata;

    public ShowConversationTask(String name, String userName, String userId, String serverId,
                                String showConversationFlag, String tags, String metadata) {
        this.name = name;
        this.userName = userName;
        this.userId = userId;
        this.serverId = serverId;
        this.showConversationFlag = showConversationFlag;
        this.tags = tags;
        this.metadata = metadata;
    }

    @Override
    public void run() {
        AiHelpSupport.show(this);
    }
}
