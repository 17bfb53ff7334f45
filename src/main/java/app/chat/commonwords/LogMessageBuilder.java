/*
 * Writes the class name, the first label, the numeric code and the second label into the caller's
 * builder, and the message is appended after them.
 */
package app.chat.commonwords;

public final class LogMessageBuilder {
    public static void appendCodeMessage(Class c, StringBuilder builder, String codeAndMessage, int code, String messageAndMessageBody) {
        builder.append(c.getName());
        builder.append(codeAndMessage);
        builder.append(code);
        builder.append(messageAndMessageBody);
    }
}
