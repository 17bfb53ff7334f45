/*
 * A single Object field named value takes on a different role depending on the constructor, and
 * each interface method casts value to the type it needs. Depending on the instance, it acts as a
 * point-keyframe source, a rescheduling step, a config loader, a campaign time filter, an
 * impression logger, a registration-result continuation, a string joiner, a phone-pattern matcher
 * or a FeedPlayView controller. A method used on an instance whose value has another type fails
 * with a ClassCastException or NullPointerException. getInstance shares one instance built through
 * the int constructor with 0, whose value is null.
 */
package app.task;

import android.database.Cursor;
import android.graphics.PointF;
import android.os.Bundle;

import com.airbnb.lottie.model.animatable.AnimatableValue;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PathKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PointKeyframeAnimation;

import campaigns.CampaignProto;

import androidx.collection.ArrayMap;

import com.galnovo.dynamic.views.FeedPlayView;

import core.ContentConfigLoader;
import core.ValueSupplier;

import dispatch.ImpressionNotifyTask;

import enums.EnumOrdinals;

import io.reactivex.functions.Action;
import io.reactivex.functions.Predicate;

import inappmessaging.DeveloperListenerManager;
import inappmessaging.DisplayCallbacks;
import inappmessaging.InstallationIdListener;
import inappmessaging.MessageStreamManager;
import inappmessaging.MetricsLoggerClient;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import messages.BannerMessage;
import messages.CardMessage;
import messages.ImageOnlyMessage;
import messages.InAppMessage;
import messages.ModalMessage;

import messaging.MessagingRpc;

import io.michaelrocks.libphonenumber.android.Phonemetadata.PhoneNumberDesc;

import io.michaelrocks.libphonenumber.android.internal.RegexCache;

import com.google.android.datatransport.runtime.TransportContext;

import scheduling.WorkInitializer;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import time.Clock;

import com.airbnb.lottie.value.Keyframe;

public class TaskRunner implements AnimatableValue, SynchronizationGuard.CriticalSection, ValueSupplier, Action, Predicate, Continuation {

    /**
     * volatile makes the double-checked locking below publish a fully constructed instance.
     */
    public static volatile TaskRunner instance;

    /**
     * The inner null check under the lock stops two threads from both creating an instance.
     */
    public static TaskRunner getInstance() {
        if (instance == null) {
            synchronized (TaskRunner.class) {
                if (instance == null) {
                    instance = new TaskRunner(0);
                }
            }
        }
        return instance;
    }

    public Object value;

    @Override
    public List<Keyframe<PointF>> getKeyframes() {
        // Returns the stored list itself, cast without copying or checking.
        return (List<Keyframe<PointF>>) ((List) value);
    }

    @Override
    public boolean isStatic() {
        // True only for exactly one keyframe that is itself static; an empty list gives false, and
        // so does any list of two or more.
        return ((List) value).size() == 1
                && ((Keyframe) ((List<?>) value).get(0)).isStatic();
    }

    public TaskRunner(WorkInitializer value) {
        this.value = value;
    }

    public TaskRunner(String value) {
        // The string becomes the separator that appendJoined writes between parts, so null is
        // rejected up front.
        this.value = Objects.requireNonNull(value);
    }

    @Override
    public Object execute() {
        // Loads every active transport context from the WorkInitializer's store, hands each one to
        // its scheduler with the argument 1, and returns null.
        for (TransportContext job : ((WorkInitializer) value).store.loadActiveContexts()) {
            ((WorkInitializer) value).scheduler.schedule(job, 1);
        }
        return null;
    }

    public TaskRunner(ContentConfigLoader value) {
        this.value = value;
    }

    @Override
    public Object get() {
        // Queries with ContentConfigLoader.PROJECTION and no selection; column 0 of each row
        // becomes the key and column 1 the value.
        Cursor cursor = ((ContentConfigLoader) value).resolver.query(((ContentConfigLoader) value).uri,
                ContentConfigLoader.PROJECTION, null, null, null);
        Map<String, String> result;
        // A null cursor and a zero-row cursor both give Collections.emptyMap(), which cannot be
        // modified.
        if (cursor == null) {
            result = Collections.emptyMap();
        } else {
            try {
                int size = cursor.getCount();
                if (size == 0) {
                    result = Collections.emptyMap();
                } else {
                    // Up to 256 rows go into a compact ArrayMap, and larger results into a HashMap
                    // sized to the row count with load factor 1.0; for example 10 rows give
                    // ArrayMap(10) and 300 give HashMap(300, 1.0F). A repeated key keeps the value
                    // from its last row.
                    if (size <= 256) {
                        result = new ArrayMap<>(size);
                    } else {
                        result = new HashMap<>(size, 1.0F);
                    }
                    while (cursor.moveToNext()) {
                        result.put(cursor.getString(0), cursor.getString(1));
                    }
                }
            } finally {
                // The finally block closes the cursor even when reading a row throws.
                cursor.close();
            }
        }
        return result;
    }

    public TaskRunner(MessageStreamManager value) {
        this.value = value;
    }

    @Override
    public boolean test(Object message) {
        MessageStreamManager manager = (MessageStreamManager) value;
        CampaignProto campaign = (CampaignProto) message;
        // In test mode every campaign passes, whatever its times.
        if (manager.testDeviceHelper.inTestMode) {
            return true;
        }
        Clock clock = manager.clock;
        long start;
        long end;
        // Payload case 1 takes its times from the vanilla payload and case 2 from the experimental
        // one; any other case is rejected.
        if (EnumOrdinals.same(campaign.getPayloadCase(), 1)) {
            start = campaign.getVanillaPayload().getStartTimeMillis();
            end = campaign.getVanillaPayload().getEndTimeMillis();
        } else if (EnumOrdinals.same(campaign.getPayloadCase(), 2)) {
            start = campaign.getExperimentalPayload().getStartTimeMillis();
            end = campaign.getExperimentalPayload().getEndTimeMillis();
        } else {
            return false;
        }
        // The campaign is active only strictly between its start and end times.
        long now = clock.now();
        // With start 1000 and end 2000, now 1000 gives false, 1500 gives true and 2000 gives
        // false.
        return now > start && now < end;
    }

    public TaskRunner(DisplayCallbacks value) {
        this.value = value;
    }

    @Override
    public void run() {
        // Messages not flagged as test messages request the installation id, which
        // InstallationIdListener receives later, and log fiam_impression. The flag passed is true
        // when the message has no valid action: for CARD that means neither action is valid, for
        // MODAL, BANNER and IMAGE_ONLY it means their single action is invalid, and for other
        // types it is false.
        MetricsLoggerClient impressionStorageClient = ((DisplayCallbacks) value).metricsLogger;
        InAppMessage inAppMessage = ((DisplayCallbacks) value).message;
        if (!inAppMessage.campaignMetadata.testMessage) {
            impressionStorageClient.installations.getId().addOnSuccessListener(new InstallationIdListener(impressionStorageClient, inAppMessage));
            boolean alreadyDisplayed;
            switch (inAppMessage.messageType) {
                case CARD: {
                    CardMessage card = (CardMessage) inAppMessage;
                    boolean noPrimary = !impressionStorageClient.isValidAction(card.primaryAction);
                    boolean noSecondary = !impressionStorageClient.isValidAction(card.secondaryAction);
                    alreadyDisplayed = noPrimary && noSecondary;
                    break;
                }
                case MODAL:
                    alreadyDisplayed = !impressionStorageClient.isValidAction(((ModalMessage) inAppMessage).action);
                    break;
                case BANNER:
                    alreadyDisplayed = !impressionStorageClient.isValidAction(((BannerMessage) inAppMessage).action);
                    break;
                case IMAGE_ONLY:
                    alreadyDisplayed = !impressionStorageClient.isValidAction(((ImageOnlyMessage) inAppMessage).action);
                    break;
                default:
                    alreadyDisplayed = false;
                    break;
            }
            impressionStorageClient.logEventAsync(inAppMessage, "fiam_impression", alreadyDisplayed);
        }
        // Listeners are notified even for test messages, and each one gets its own
        // ImpressionNotifyTask on CALLBACK_EXECUTOR.
        Iterator<DeveloperListenerManager.ImpressionListener> it = impressionStorageClient.listenerManager.listeners.values().iterator();
        while (it.hasNext()) {
            DeveloperListenerManager.ImpressionListener eventCallback = it.next();
            DeveloperListenerManager.CALLBACK_EXECUTOR.execute(new ImpressionNotifyTask(eventCallback, inAppMessage));
        }
    }

    public TaskRunner(MessagingRpc value) {
        this.value = value;
    }

    @Override
    public Object then(Task task) {
        try {
            Bundle bundle = (Bundle) task.getResult(IOException.class);
            if (bundle == null) {
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
            String result = bundle.getString("registration_id");
            if (result == null) {
                result = bundle.getString("unregistered");
                if (result == null) {
                    String value = bundle.getString("error");
                    if ("RST".equals(value)) {
                        throw new IOException("INSTANCE_ID_RESET");
                    }
                    if (value != null) {
                        throw new IOException(value);
                    }
                    String.valueOf(bundle);
                    new Throwable();
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
            }
            return result;
        } catch (Throwable thrown) {
            // sneakyThrow passes every caught throwable on unchanged, so callers see the original
            // IOException rather than a wrapper.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Only kind 10 builds the RegexCache that matchesPattern needs, sized 100; kind itself is not
     * kept, and any other value leaves value null.
     */
    public TaskRunner(int kind) {
        if (kind != 10) {
            return;
        }
        this.value = new RegexCache(100);
    }

    public TaskRunner(Field value) {
        this.value = value;
    }

    /**
     * This list is read as point keyframes by getKeyframes, isStatic and createAnimation.
     */
    public TaskRunner(List taskList) {
        this.value = taskList;
    }

    @Override
    public BaseKeyframeAnimation<PointF, PointF> createAnimation() {
        // A static first keyframe picks PointKeyframeAnimation, and otherwise
        // PathKeyframeAnimation; an empty list throws IndexOutOfBoundsException at get(0).
        List<Keyframe<PointF>> keyframes = (List<Keyframe<PointF>>) ((List<?>) value);
        if (keyframes.get(0).isStatic()) {
            return (BaseKeyframeAnimation<PointF, PointF>) (BaseKeyframeAnimation) new PointKeyframeAnimation((List) value);
        }
        return new PathKeyframeAnimation((List) value);
    }

    /**
     * Writes the parts separated by the String value, with no separator before the first part or
     * after the last. CharSequence parts are appended directly and others through toString(). For
     * example, separator ", " with parts "a", 1 and "b" gives "a, 1, b". An empty iterator leaves
     * appendable untouched, and a null appendable or null part throws NullPointerException.
     */
    public <A extends Appendable> A appendJoined(A appendable, Iterator<?> parts) throws IOException {
        Objects.requireNonNull(appendable);
        if (parts.hasNext()) {
            Object part = parts.next();
            Objects.requireNonNull(part);
            if (!(part instanceof CharSequence)) {
                do {
                    appendable.append(part.toString());
                    if (!parts.hasNext()) {
                        return appendable;
                    }
                    appendable.append((String) this.value);
                    part = parts.next();
                    Objects.requireNonNull(part);
                } while (!(part instanceof CharSequence));
            }
            while (true) {
                CharSequence sequence = (CharSequence) part;
                while (true) {
                    appendable.append(sequence);
                    if (!parts.hasNext()) {
                        return appendable;
                    }
                    appendable.append((String) this.value);
                    part = parts.next();
                    Objects.requireNonNull(part);
                    if (part instanceof CharSequence) {
                        break;
                    }
                    sequence = part.toString();
                }
            }
        }
        return appendable;
    }

    public boolean matchesPattern(CharSequence cached, PhoneNumberDesc pattern, boolean emptyCache) {
        String patternStr = pattern.getNationalNumberPattern();
        int limit = patternStr.length();
        // An empty national pattern never matches.
        if (limit == 0) {
            return false;
        }
        // Compiled patterns are reused from the RegexCache across calls.
        Pattern compiledPattern = ((RegexCache) value).getPatternForRegex(patternStr);
        Matcher matcher = compiledPattern.matcher(cached);
        boolean hasMatch = matcher.lookingAt();
        // lookingAt only checks a prefix. With pattern \d{3}, "123" matches fully and returns
        // true, "12345" matches only its prefix and returns the emptyCache argument, and "ab1"
        // returns false.
        if (hasMatch) {
            return matcher.matches() ? true : emptyCache;
        } else {
            return false;
        }
    }

    /**
     * Pauses but keeps value, so the player can be resumed or stopped later through this instance.
     */
    public void pausePlayer() {
        FeedPlayView playView = (FeedPlayView) value;
        if (playView != null) {
            if (playView.player != null) {
                playView.player.pause();
            }
        }
    }

    public void setPlayerVisible(boolean visible) {
        FeedPlayView playView = (FeedPlayView) value;
        if (playView != null) {
            playView.setVisible(visible);
        }
    }

    /**
     * Stops the player and clears value, so later pausePlayer, setPlayerVisible and stopPlayer
     * calls on this instance do nothing.
     */
    public void stopPlayer() {
        FeedPlayView playView = (FeedPlayView) value;
        if (playView != null) {
            if (playView.player != null) {
                playView.player.stop();
            }
            value = null;
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast does no check at runtime. The RuntimeException return type only
        // lets callers write throw sneakyThrow(e) so that the compiler sees the branch end.
        throw (T) thrown;
    }
}
