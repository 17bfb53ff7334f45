/*
 * Base for the guided signup steps. It binds the continue button, the step label and the title,
 * and decides what continue does from the step number each subclass returns. Steps 1 to 4 move the
 * owning activity's pager forward. Step 5 shows a loading dialog, then sends the activity's
 * collected params with the user id and token in one request, and hands the result to a finish
 * callback. Subclasses supply the step number and title resource that initViews reads.
 */
package app.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnovo.common.http.HttpClient;
import com.galnovo.common.utils.DialogUitl;
import com.galnovo.main.activity.NewGuideActivity;

import java.util.Map;

import app.ApiUrlBuilder;
import app.WordUtil;
import app.callback.NewGuideFinishedCallback;
import app.config.CommonAppConfig;
import app.res2.IdRes;
import app.holder.BannerActivityHolder;

public abstract class GuideStep extends BannerActivityHolder {
    
    public GuideStepListener listener;
    
    public Map<String, String> extraParams;
    
    public Button continueButton;
    
    public TextView stepText;
    
    public TextView titleText;
    
    
    public GuideStep(Context context, ViewGroup parentView, GuideStepListener listener, Map<String, String> params) {
        super(context, parentView);
        this.listener = listener;
        // The map is held by reference, so a subclass's writes go straight into the caller's map.
        this.extraParams = params;
    }
    
    
    @Override
    public void initViews() {
        continueButton = (Button) findViewById(IdRes.btn_continue);
        stepText = (TextView) findViewById(IdRes.tv_step);
        titleText = (TextView) findViewById(IdRes.tv_title_content);
        
        stepText.setText(String.valueOf(getStepNumber()));
        titleText.setText(WordUtil.getString(getTitleResId()));
        
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int step = getStepNumber();
                // the listener is always the guide activity's step listener
                NewGuideActivity.StepListener stepListener = (NewGuideActivity.StepListener) GuideStep.this.listener;
                NewGuideActivity activity = stepListener.owner;
                // Only steps 1 to 5 log an event, named after the step; for example, step 3 logs
                // "fire_signup_step3".
                if (step >= 1 && step <= 5) {
                    String stepName = "fire_signup_step" + step;
                    FirebaseAnalytics.getInstance(activity).logEvent(stepName, null);
                }
                if(step < 5){
                    // Pager items are zero-based, so passing the one-based step n selects item n,
                    // the page after this step's own index n-1.
                    activity.viewPager.setCurrentItem(step, true);
                }else{
                    // The dialog is created once and reused on later taps.
                    if (activity.dialog == null) {
                        activity.dialog = DialogUitl.loadingDialog(activity.mContext);
                    }
                    activity.dialog.show();
                    StringBuilder builder = new StringBuilder();
                    // Each entry becomes an "&key=value" pair in map iteration order; for example,
                    // {preferred_age=2} gives "&preferred_age=2".
                    for (Map.Entry<String, String> entry : activity.params.entrySet()) {
                        builder.append("&").append(entry.getKey()).append("=").append(entry.getValue());
                    }
                    // The uid and token always come last, after every collected param.
                    String query = builder.append("&uid=").append(CommonAppConfig.getInstance().getUid()).append("&token=").append(CommonAppConfig.getInstance().getToken())
                            .toString();
                    NewGuideFinishedCallback callback = new NewGuideFinishedCallback(activity);
                    // The request is tagged "setUserRegExtra", and its result goes to a callback
                    // built around the activity.
                    HttpClient.getInstance().get(ApiUrlBuilder.build("User.SetUserRegExtra", query), "setUserRegExtra").execute(callback);
                }
            }
        });
    }
    
    /**
     * One-based position of the step; it drives the label, the analytics event name, and whether
     * continue advances or submits.
     */
    public abstract int getStepNumber();
    
    public abstract int getTitleResId();
    
    
    /**
     * Has no methods; GuideStep only ever casts it to the activity's StepListener.
     */
    public interface GuideStepListener{
    }
}
