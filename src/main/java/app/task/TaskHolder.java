/*
 * A holder with one target object and a kind code serves many unrelated interfaces. Each
 * constructor sets target, and each interface method casts target to the type its constructor
 * stored, so a method works only on an instance built for it. The kind 5 View constructor stores
 * the view's overlay instead of the view. The int constructor gives a fresh list only for kind 2,
 * which applyPathMeasure then reads as TrimPathContent entries. getInstance lazily builds one
 * shared kind 0 instance whose target is null.
 */
package app.task;

import android.content.res.AssetManager;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.animation.keyframe.FloatKeyframeAnimation;

import com.google.android.gms.common.api.internal.RemoteCall;

import client.BaseClient;

import com.galnovo.dynamic.views.FeedPlayView;

import com.airbnb.lottie.animation.content.TrimPathContent;

import io.reactivex.functions.Function;

import com.airbnb.lottie.utils.Utils;

import inappmessaging.MetricsLoggerClient;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import campaigns.CampaignProto;

import player.PlayerControl;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import telemetry.TelemetryClient;
import com.google.android.gms.common.internal.TelemetryData;
import telemetry.TelemetryService;

import transition.GhostView;

import com.google.android.datatransport.Event;
import com.google.android.datatransport.Transport;

import kotlin.Unit;

public class TaskHolder implements GhostView, SynchronizationGuard.CriticalSection, RemoteCall, PlayerControl, Function, MetricsLoggerClient.EventLogger, SuccessContinuation {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile TaskHolder instance;
    /**
     * Each reflected handle below is paired with a boolean, so a null handle can be told apart
     * from one not yet looked up.
     */
    public static Class<?> ghostViewClass;
    public static boolean ghostViewClassFetched;
    public static Method addGhostMethod;
    public static boolean addGhostMethodFetched;
    public static Method removeGhostMethod;
    public static boolean removeGhostMethodFetched;

    /**
     * The second null check inside the lock stops two racing threads from each creating an
     * instance.
     */
    public static TaskHolder getInstance() {
        if (instance == null) {
            synchronized (TaskHolder.class) {
                if (instance == null) {
                    instance = new TaskHolder(0);
                }
            }
        }
        return instance;
    }

    public Object target;
    public final int kind;

    @Override
    public void accept(Object client, Object task) {
        // Logs the TelemetryData stored by the kind 4 constructor through the client's service,
        // then completes the task with a null result.
        TelemetryData apiCallback = (TelemetryData) target;
        BaseClient client2 = (TelemetryClient) client;
        TaskCompletionSource task2 = (TaskCompletionSource) task;
        ((TelemetryService) client2.getService()).log(apiCallback);
        task2.setResult(null);
    }

    /**
     * Kind 5 stores target.getOverlay(), so setVisibility, which casts to View, needs an instance
     * of any other kind.
     */
    public TaskHolder(View target, int kind) {
        this.kind = kind;
        if (kind != 5) {
            this.target = target;
        } else {
            this.target = target.getOverlay();
        }
    }

    public TaskHolder(EventStore target) {
        this.kind = 3;
        this.target = target;
    }

    public TaskHolder(TelemetryData target) {
        this.kind = 4;
        this.target = target;
    }

    public TaskHolder(TaskCompletionSource target) {
        this.kind = 6;
        this.target = target;
    }

    public TaskHolder(CampaignProto target) {
        this.kind = 7;
        this.target = target;
    }

    public TaskHolder(Transport target) {
        this.kind = 8;
        this.target = target;
    }

    public TaskHolder(com.google.firebase.remoteconfig.internal.ConfigFetchHandler.FetchResponse target) {
        this.kind = 9;
        this.target = target;
    }

    public TaskHolder(AssetManager target) {
        this.kind = 10;
        this.target = target;
    }


    /**
     * For any kind but 2 target stays null, so only a kind 2 instance can run applyPathMeasure.
     */
    public TaskHolder(int kind) {
        this.kind = kind;
        if (kind != 2) {
            return;
        }
        this.target = new ArrayList<>();
    }

    @Override
    public Object execute() {
        // Runs cleanUp on the EventStore from the kind 3 constructor and returns its result.
        return ((EventStore) target).cleanUp();
    }

    @Override
    public Task then(Object task) {
        // Ignores the task argument and returns an already completed Task that carries the
        // FetchResponse from the kind 9 constructor.
        return Tasks.forResult((com.google.firebase.remoteconfig.internal.ConfigFetchHandler.FetchResponse) target);
    }

    @Override
    public Object apply(Object throwable) {
        // Kind 6 fails its TaskCompletionSource: an Exception is passed on as is, and any other
        // Throwable, such as an Error, is wrapped in RuntimeException because setException accepts
        // only Exception. Every other kind ignores the argument and returns the stored
        // CampaignProto.
        switch (kind) {
            case 6: {
                TaskCompletionSource source = (TaskCompletionSource) target;
                Throwable error = (Throwable) throwable;
                if (error instanceof Exception) {
                    source.setException((Exception) error);
                } else {
                    source.setException(new RuntimeException(error));
                }
                return Unit.INSTANCE;
            }
            default:
                return (CampaignProto) target;
        }
    }

    public void applyPathMeasure(Path path) {
        // Walks the list from last to first and skips null or hidden entries. Start and end are
        // percentages and offset is in degrees; for example 25, 75 and 90 become 0.25, 0.75 and
        // 0.25.
        for (int i = ((List) target).size() - 1; i >= 0; i--) {
            TrimPathContent contentModel = (TrimPathContent) ((List) target).get(i);
            if (contentModel != null && !contentModel.isHidden()) {
                Utils.applyTrimPathIfNeeded(path,
                        ((FloatKeyframeAnimation) contentModel.getStart()).getFloatValue() / 100.0F,
                        ((FloatKeyframeAnimation) contentModel.getEnd()).getFloatValue() / 100.0F,
                        ((FloatKeyframeAnimation) contentModel.getOffset()).getFloatValue() / 360.0F);
            }
        }
    }

    public void sendBytes(byte[] data) {
        ((Transport) target).send(Event.ofData(data));
    }

    /**
     * Pauses rather than stops, and keeps target; a null view or null player makes this do
     * nothing.
     */
    public void stopPlayer() {
        FeedPlayView playView = (FeedPlayView) target;
        if (playView != null) {
            if (playView.player != null) {
                playView.player.pause();
            }
        }
    }

    /**
     * A null target is skipped, so this is harmless on an instance that holds no view.
     */
    public void setPlayerVisible(boolean visible) {
        FeedPlayView playView = (FeedPlayView) target;
        if (playView != null) {
            playView.setVisible(visible);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        ((View) target).setVisibility(visibility);
    }

    @Override
    public void reserveEndViewTransition(ViewGroup host, View view) {
    }
}
