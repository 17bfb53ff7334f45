package app.message;

/** What the chat panel is handed by its screen (ChatPresenterImpl / ChatRoomCallback hold the activity). */
public interface ChatPresenter {
}
