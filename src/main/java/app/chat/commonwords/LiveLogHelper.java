/*
 * Completes a log line started by LogMessageBuilder by appending the message and sending it
 * through EventReporter.log.
 */
package app.chat.commonwords;

import report.EventReporter;

public final class LiveLogHelper {
    public static void appendAndLog(StringBuilder builder, String message, boolean result, String tag,
                                    String userId) {
        // The caller's builder is modified and keeps the full line afterwards.
        builder.append(message);
        EventReporter.log(result, tag, userId, builder.toString());
    }
}
