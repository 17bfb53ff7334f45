/*
 * Lets the user tune live beauty, filter and face-shape settings against a camera preview, and
 * keeps them in shared preferences. main loads the saved values into an "original" set and a live
 * set, seeds the LiveBeautyControlView sliders, and registers the activity as the control's
 * listener. onResume builds an FURenderer and a ZegoExpressEngine whose custom video processing
 * passes frames through BeautyVideoHandler into the TextureView preview. Each slider callback
 * pushes its value to the static FURenderer fields, flags the renderer, keeps the live value and
 * enables the save button when the value differs from the loaded original. Saving writes each live
 * value back under the keys main reads and then finishes the activity; onPause and onDestroy tear
 * down the preview, renderer and engine.
 */
package com.galnovo.main.activity

import android.view.TextureView
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.NoDoubleClickListener
import app.AppPreferences
import app.FloatPreferenceWriter
import beauty2.EffectInfo
import com.galnovo.beauty.FURenderer
import com.galnovo.beauty.widget.LiveBeautyControlView
import com.galnovo.common.CommonAppContext
import com.galnovo.common.arch.CommonBaseActivity
import com.galnovo.main.R
import app.resource.EffectSelectListener
import app.beauty.BeautyVideoHandler
import dialog.CommonOutTipDialog
import im.zego.zegoexpress.ZegoExpressEngine
import im.zego.zegoexpress.constants.ZegoScenario
import im.zego.zegoexpress.constants.ZegoVideoBufferType
import im.zego.zegoexpress.constants.ZegoViewMode
import im.zego.zegoexpress.entity.ZegoCanvas
import im.zego.zegoexpress.entity.ZegoCustomVideoProcessConfig
import prefs.PreferenceWriter

/**
 * @Description: 直播点美颜功能
 * 已实现功能：美颜，滤镜，美型
 */
class BeautySettingActivity : CommonBaseActivity(),EffectSelectListener{
    companion object {
        //默认指
        val DEFAULT_INDEX=0
        /**
         * Persists the activity's live values under the same keys main reads them from, then
         * closes the activity. Keys and fields must stay paired with main, including the
         * "Inten_sityChin" spelling; a renamed key would make the next open fall back to the field
         * default. Cheek_Narrow and Cheek_Small are stored as the halved values set by
         * setCheekNarrow and setCheekSmall.
         */
        fun saveBeautyParams(activity:BeautySettingActivity){
            val appPreferences = AppPreferences.getInstance()
            FloatPreferenceWriter.write(appPreferences.sharedPreferences,"Filter_Level",activity.filterLevel)
            PreferenceWriter.write(appPreferences.sharedPreferences,"Filter_Name",activity.filterName)
            FloatPreferenceWriter.write(appPreferences.sharedPreferences,"Heavy_Blur",activity.heavyBlur)
            FloatPreferenceWriter.write(appPreferences.sharedPreferences,"Blur_Level",activity.blurLevel)
            FloatPreferenceWriter.write(appPreferences.sharedPreferences,"Color_Level",activity.colorLevel)
            FloatPreferenceWriter.write(appPreferences.sharedPreferences,"Red_Level",activity.redLevel)
            FloatPreferenceWriter.write(appPreferences.sharedPreferences,"Eye_Bright",activity.eyeBright)
            FloatPreferenceWriter.write(appPreferences.sharedPreferences,"Tooth_Whiten",activity.toothWhiten)
            FloatPreferenceWriter.write(appPreferences.sharedPreferences,"Eye_Enlarging",activity.eyeEnlarging)
            FloatPreferenceWriter.write(appPreferences.sharedPreferences,"Cheek_Thinning",activity.cheekThinning)
            FloatPreferenceWriter.write(appPreferences.sharedPreferences,"Inten_sityChin",activity.chinIntensity)
            FloatPreferenceWriter.write(appPreferences.sharedPreferences,"Intensity_Forehead",activity.foreheadIntensity)
            FloatPreferenceWriter.write(appPreferences.sharedPreferences,"Intensity_Nose",activity.noseIntensity)
            FloatPreferenceWriter.write(appPreferences.sharedPreferences,"Intensity_Mouth",activity.mouthIntensity)
            FloatPreferenceWriter.write(appPreferences.sharedPreferences,"Cheek_Narrow",activity.cheekNarrow)
            FloatPreferenceWriter.write(appPreferences.sharedPreferences,"Cheek_Small",activity.cheekSmall)
            // Cheek_V is written through the editor directly rather than FloatPreferenceWriter;
            // apply() updates the in-memory preferences at once and commits to disk in the
            // background.
            val editor = appPreferences.sharedPreferences.edit()
            editor.putFloat("Cheek_V",activity.cheekV)
            editor.apply()
            // Finishing only after the writes means the next launch's main reads the new values as
            // its originals.
            activity.finish()
        }
    }
    //V脸强度
    private var cheekV =0.5f
    private var chinIntensity =0.3f //下巴
    private var foreheadIntensity =0.3f //额头
    private var noseIntensity =0.5f //鼻子
    private var mouthIntensity =0.4f //嘴巴
    private var cheekNarrow =0f //窄脸
    private var cheekSmall =0f//小脸

    /**
     * Baseline values loaded in main. Each setter compares its live value against the matching
     * original to decide whether to enable the save button, and main feeds them to the sliders.
     * The initializers serve only as fallbacks when a key has never been saved.
     */
    private var originalFilterLevel=1f
    private var originalHeavyBlur=0f
    private var originalBlurLevel=1f
    private var originalColorLevel=0.3f
    private var originalRedLevel=0.3f
    private var originalEyeBright=0f
    private var originalToothWhiten=0f
    private var originalEyeEnlarging=0.4f
    private var originalCheekThinning=0f
    private var originalChinIntensity=0.3f
    private var originalForeheadIntensity=0.3f
    private var originalNoseIntensity=0.5f
    private var originalMouthIntensity=0.4f
    private var originalCheekNarrow=0f
    private var originalCheekSmall=0f
    private var originalCheekV=0.5f
    private var originalFilterName:String?="ziran2"//默认滤镜

    /**
     * Live filter name, replaced by setFilterName and written under "Filter_Name" on save.
     */
    private var filterName="ziran2"//默认滤镜
    /**
     * Created anew in each onResume and released in onPause, so it is null before the first
     * resume; setters then skip the renderer update but still record their value.
     */
    private var renderer: FURenderer? =null
    /**
     * Recreated in onResume and set to null in onPause and onDestroy; every call on it goes
     * through ?. for that reason.
     */
    var engine: ZegoExpressEngine? =null
    private var videoProcessHandler: BeautyVideoHandler? = null
    private var filterLevel:Float=1.0f//滤镜强度
    private var heavyBlur:Float=0.0f
    private var blurLevel:Float=1.0f
    private var colorLevel:Float=0.3f
    private var redLevel:Float=0.3f
    private var eyeBright:Float=0.0f
    private var toothWhiten:Float=0.0f
    private var eyeEnlarging:Float=0.4f
    private var cheekThinning:Float=0f

    override fun getLayoutId(): Int {
       return R.layout.activity_beauty_setting
    }
    /**
     * Sets up the window, loads the saved settings, wires the back and save controls and seeds the
     * sliders. The camera preview is not started here but in onResume.
     */
    override fun main() {
        super.main()
        val window = window
        // FLAG_SECURE keeps the window, and so the camera preview, out of screenshots and
        // non-secure displays.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        window.addFlags(
                //保持屏幕常亮，锁屏时也显示并点亮屏幕
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        )
        // Loads the last saved values, and each field's initial value is the fallback when its key
        // is absent. These originals decide whether the save button gets enabled, and the live
        // fields start from them.
        originalFilterLevel=AppPreferences.getInstance().sharedPreferences.getFloat("Filter_Level",originalFilterLevel)
        originalHeavyBlur=AppPreferences.getInstance().sharedPreferences.getFloat("Heavy_Blur",originalHeavyBlur)
        originalBlurLevel=AppPreferences.getInstance().sharedPreferences.getFloat("Blur_Level",originalBlurLevel)
        originalColorLevel=AppPreferences.getInstance().sharedPreferences.getFloat("Color_Level",originalColorLevel)
        originalRedLevel=AppPreferences.getInstance().sharedPreferences.getFloat("Red_Level",originalRedLevel)
        originalEyeBright=AppPreferences.getInstance().sharedPreferences.getFloat("Eye_Bright",originalEyeBright)
        originalToothWhiten=AppPreferences.getInstance().sharedPreferences.getFloat("Tooth_Whiten",originalToothWhiten)
        originalEyeEnlarging=AppPreferences.getInstance().sharedPreferences.getFloat("Eye_Enlarging",originalEyeEnlarging)
        originalCheekThinning=AppPreferences.getInstance().sharedPreferences.getFloat("Cheek_Thinning",originalCheekThinning)
        originalChinIntensity=AppPreferences.getInstance().sharedPreferences.getFloat("Inten_sityChin",originalChinIntensity)
        originalForeheadIntensity=AppPreferences.getInstance().sharedPreferences.getFloat("Intensity_Forehead",originalForeheadIntensity)
        originalNoseIntensity=AppPreferences.getInstance().sharedPreferences.getFloat("Intensity_Nose",originalNoseIntensity)
        originalMouthIntensity=AppPreferences.getInstance().sharedPreferences.getFloat("Intensity_Mouth",originalMouthIntensity)
        originalCheekNarrow=AppPreferences.getInstance().sharedPreferences.getFloat("Cheek_Narrow",originalCheekNarrow)
        originalCheekSmall=AppPreferences.getInstance().sharedPreferences.getFloat("Cheek_Small",originalCheekSmall)
        originalCheekV=AppPreferences.getInstance().sharedPreferences.getFloat("Cheek_V",originalCheekV)
        originalFilterName= AppPreferences.getInstance().sharedPreferences.getString("Filter_Name",originalFilterName)
        // The live fields start equal to the originals, so a slider that is never moved leaves the
        // save button untouched and saves back the same value.
        filterLevel=originalFilterLevel
        heavyBlur=originalHeavyBlur
        blurLevel=originalBlurLevel
        colorLevel=originalColorLevel
        redLevel=originalRedLevel
        eyeBright=originalEyeBright
        toothWhiten=originalToothWhiten
        eyeEnlarging=originalEyeEnlarging
        cheekThinning=originalCheekThinning
        chinIntensity=originalChinIntensity
        foreheadIntensity=originalForeheadIntensity
        noseIntensity=originalNoseIntensity
        mouthIntensity=originalMouthIntensity
        cheekNarrow=originalCheekNarrow
        cheekSmall=originalCheekSmall
        cheekV=originalCheekV
        // originalFilterName is nullable as read, so the live name keeps its current default if
        // the stored value comes back null.
        filterName=originalFilterName ?: filterName
        // The back icon goes through the same exit check as the system back key.
        findViewById<ImageView>(R.id.iv_beauty_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                showExitDialog()
            }
        })
        // tv_save's enabled state doubles as the "unsaved changes" flag: the setters only ever
        // enable it, and showExitDialog reads it.
        findViewById<TextView>(R.id.tv_save).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                saveBeautyParams(this@BeautySettingActivity)
            }
        })
        /**
         * 目前已实现功能：美颜，滤镜，美型
         */
        val beautyControlView = findViewById<LiveBeautyControlView>(R.id.live_beauty_control_view)
        //全局对control的监听，在这里处理所有的FU api
        beautyControlView.setOnFUControlListener(this)
        // The sliders start from the saved levels, in the control's box order (the narrow and
        // small face levels are saved halved).
        floatArrayOf(originalBlurLevel, originalHeavyBlur, originalColorLevel, originalRedLevel, originalEyeBright,
            originalToothWhiten, originalEyeEnlarging, originalCheekThinning, originalCheekNarrow * 2, originalCheekSmall * 2,
            originalCheekV, originalChinIntensity, originalForeheadIntensity, originalNoseIntensity, originalMouthIntensity,
            originalFilterLevel).forEachIndexed(beautyControlView::setLevel)

    }

    /**
     * With the save button enabled, meaning some setter saw a value different from its original, a
     * dialog asks first, and its click saves and finishes through saveBeautyParams. With no change
     * it finishes without writing anything.
     */
    fun showExitDialog(){
        val tv_save = findViewById<TextView>(R.id.tv_save)
        if(tv_save.isEnabled){
            val tips = getString(R.string.beauty_setting_out_tip)
            CommonOutTipDialog.newInstance(tips).setClickListener(object : NoDoubleClickListener(){
                override fun onNoDoubleClick(v: View?) {
                    saveBeautyParams(this@BeautySettingActivity)
                }

            }).show(supportFragmentManager, "CommonOutTipDialog")
        }else{
            finish()
        }
    }

    /**
     * Replaces the default finish on back so unsaved slider changes go through the same dialog.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    /**
     * Builds the render pipeline on every resume because onPause destroys it. FURenderer is set up
     * and created first, since BeautyVideoHandler is built around it before the engine starts the
     * preview.
     */
    override fun onResume() {
        super.onResume()
        //FU
        FURenderer.setup(CommonAppContext.instance)
        renderer=FURenderer.create()
        //initEngine
        val appID:Long=0L
        val appSign="YOUR_ZEGO_APP_SIGN"
        val isTestEnv=false
        val scenario = ZegoScenario.LIVE
        // Scenario LIVE with a null event handler, so this screen registers no engine callbacks.
        engine = ZegoExpressEngine.createEngine(appID, appSign, isTestEnv, scenario, CommonAppContext.instance, null)


        // 开启视频自定义处理
        val config=ZegoCustomVideoProcessConfig()
        // Frames reach the handler as 2D OpenGL textures, the buffer type BeautyVideoHandler
        // receives from the engine.
        config.bufferType= ZegoVideoBufferType.GL_TEXTURE_2D
        engine?.enableCustomVideoProcessing(true,config)
        videoProcessHandler=BeautyVideoHandler(renderer)
        // The handler is set through the static getEngine(), which returns the engine created just
        // above; it must be set before startPreview so that preview frames are processed.
        ZegoExpressEngine.getEngine().setCustomVideoProcessHandler(videoProcessHandler)
        val canvas = ZegoCanvas(findViewById(R.id.ttv_beauty_set) as TextureView)
        // ASPECT_FILL fills the TextureView and crops any part of the frame that does not fit its
        // aspect ratio.
        canvas.viewMode=ZegoViewMode.ASPECT_FILL
        engine?.startPreview(canvas)
    }

    /**
     * Repeats the onPause teardown. After a normal pause the engine is already null, so the engine
     * calls are skipped, while the renderer releases still run.
     */
    override fun onDestroy() {
        engine?.stopPreview()
        // The preview is stopped before the renderers are released, and the handler is detached
        // before the engine is destroyed.
        videoProcessHandler?.renderer?.release()
        engine?.setCustomVideoProcessHandler(null)
        renderer?.release()
        ZegoExpressEngine.destroyEngine(null)
        engine=null
        super.onDestroy()
    }

    /**
     * Tears down everything onResume built, in the same order as onDestroy; the next onResume
     * rebuilds the renderer and engine from scratch.
     */
    override fun onPause() {
        super.onPause()
        engine?.stopPreview()
        videoProcessHandler?.renderer?.release()
        engine?.setCustomVideoProcessHandler(null)
        renderer?.release()
        ZegoExpressEngine.destroyEngine(null)
        engine=null
    }

    /**
     * A null name is ignored. Inside name?.apply, `this` on the filterName line is the name
     * itself, not the renderer. The save button is enabled only when the name differs from the one
     * loaded in main.
     */
    override fun setFilterName(name: String?) {
        name?.apply {
            renderer?.apply {
                beautyParamsChanged = true
                FURenderer.filterName=name
            }
            filterName=this
            if(originalFilterName!=name){
                findViewById<TextView>(R.id.tv_save).isEnabled=true
            }
        }
    }

    /**
     * The selected effect goes straight to the renderer; it is neither stored in a field nor
     * saved, and it does not enable the save button.
     */
    override fun onEffectSelected(effectInfo: EffectInfo?) {
        renderer?.selectEffect(effectInfo)
    }

    //磨皮程度
    override fun setBlurLevel(level: Float) {
        // Same pattern as every level setter below: mark the renderer changed, write the static
        // FURenderer value, keep the live value, then compare it with the original. Example: a
        // loaded blur of 1.0 moved to 0.7 enables save. Moving back to 1.0 leaves the button
        // enabled, because no setter disables it.
        renderer?.apply {
            beautyParamsChanged=true
            FURenderer.blurLevel=level
        }
        blurLevel=level
        if(originalBlurLevel!=blurLevel){
            findViewById<TextView>(R.id.tv_save).isEnabled=true
        }
    }

    //美白程度
    override fun setColorLevel(level: Float) {
        renderer?.apply {
            beautyParamsChanged=true
            FURenderer.colorLevel=level
        }
        colorLevel=level
        if(originalColorLevel!=level){
            findViewById<TextView>(R.id.tv_save).isEnabled=true
        }
    }

    //红润程度
    override fun setRedLevel(level: Float) {
        renderer?.apply {
            beautyParamsChanged = true
            FURenderer.redLevel = level
        }
        redLevel=level
        if(originalRedLevel!=level){
            findViewById<TextView>(R.id.tv_save).isEnabled=true
        }
    }

    //亮眼程度
    override fun setEyeBright(level: Float) {
        renderer?.apply {
            beautyParamsChanged = true
            FURenderer.eyeBright = level
        }
        eyeBright=level
        if(originalEyeBright!=level){
            findViewById<TextView>(R.id.tv_save).isEnabled=true
        }

    }

    //美牙
    override fun setToothWhiten(value: Float) {
        renderer?.apply {
            beautyParamsChanged = true
            FURenderer.toothWhiten = value
        }
        toothWhiten=value
        if(originalToothWhiten!=value){
            findViewById<TextView>(R.id.tv_save).isEnabled=true
        }
    }

    //大眼
    override fun setEyeEnlarging(value: Float) {
        renderer?.apply {
            beautyParamsChanged = true
            FURenderer.eyeEnlarging = value
        }
        eyeEnlarging=value
        if(originalEyeEnlarging!=value){
            findViewById<TextView>(R.id.tv_save).isEnabled=true
        }
    }

    // 瘦脸
    override fun setCheekThinning(value: Float) {
        // Here the value is set before the flag is raised; both happen within the same call.
        renderer?.apply {
            FURenderer.cheekThinning = value
            beautyParamsChanged = true
        }
        cheekThinning=value
        if(originalCheekThinning!=value){
            findViewById<TextView>(R.id.tv_save).isEnabled=true
        }
    }

    /**
     * Pairs with "Heavy_Blur" and slot 1 of the slider order in main.
     */
    override fun setHeavyBlur(level: Float) {
        renderer?.apply {
            beautyParamsChanged=true
            FURenderer.heavyBlur=level
        }
        heavyBlur=level
        if(originalHeavyBlur!=level){
            findViewById<TextView>(R.id.tv_save).isEnabled=true
        }
    }

    //下巴
    override fun setChinIntensity(intensity: Float) {
        renderer?.apply {
            beautyParamsChanged = true
            FURenderer.intensityChin = intensity
        }
        chinIntensity=intensity
        if(originalChinIntensity!=intensity){
            findViewById<TextView>(R.id.tv_save).isEnabled=true
        }
    }

    //鼻子
    override fun setNoseIntensity(intensity: Float) {
        renderer?.apply {
            beautyParamsChanged = true
            FURenderer.intensityNose = intensity
        }
        noseIntensity=intensity
        if(originalNoseIntensity!=intensity){
            findViewById<TextView>(R.id.tv_save).isEnabled=true
        }
    }

    //嘴巴
    override fun setMouthIntensity(intensity: Float) {
        renderer?.apply {
            beautyParamsChanged = true
            FURenderer.intensityMouth = intensity
        }
        mouthIntensity=intensity
        if(originalMouthIntensity!=intensity){
            findViewById<TextView>(R.id.tv_save).isEnabled=true
        }
    }

    //整窄脸
    override fun setCheekNarrow(intensity: Float) {
        renderer?.apply {
            // The slider value is halved before it reaches the renderer and before it is stored;
            // for example, a slider at 0.8 gives 0.4, and main doubles it again when seeding the
            // slider.
            FURenderer.cheekNarrow=intensity/2
            beautyParamsChanged = true
        }
        cheekNarrow = intensity/2
        if(originalCheekNarrow!=cheekNarrow){
            findViewById<TextView>(R.id.tv_save).isEnabled=true
        }
    }

    //小脸
    override fun setCheekSmall(intensity: Float) {
        renderer?.apply {
            FURenderer.cheekSmall = intensity/2
            beautyParamsChanged = true
        }
        cheekSmall=intensity/2
        // The halved value is compared, matching the halved original loaded from "Cheek_Small".
        if(originalCheekSmall!=cheekSmall){
            findViewById<TextView>(R.id.tv_save).isEnabled=true
        }
    }

    //V脸程度
    override fun setCheekV(intensity: Float) {
        renderer?.apply {
            beautyParamsChanged=true
            FURenderer.cheekV=intensity
        }
        // Saved through the editor path in saveBeautyParams rather than FloatPreferenceWriter.
        cheekV=intensity
        if(originalCheekV!=intensity){
            findViewById<TextView>(R.id.tv_save).isEnabled=true
        }
    }

    /**
     * Pairs with "Intensity_Forehead" and slot 12 of the slider order in main.
     */
    override fun setForeheadIntensity(intensity: Float) {
        renderer?.apply {
            beautyParamsChanged=true
            FURenderer.intensityForehead=intensity
        }
        foreheadIntensity=intensity
        if(originalForeheadIntensity!=intensity){
            findViewById<TextView>(R.id.tv_save).isEnabled=true
        }
    }

    /**
     * Only flags the renderer: no value is stored, saved or compared, so this callback never
     * enables the save button.
     */
    override fun setIntensityUnused(intensity: Float) {
        renderer?.apply {
            beautyParamsChanged=true
        }
    }

    /**
     * Filter strength, slot 15 in main's slider order, saved as "Filter_Level".
     */
    override fun setFilterLevel(level: Float) {
        renderer?.apply {
            beautyParamsChanged=true
            FURenderer.filterLevel=level
        }
        filterLevel=level
        if(originalFilterLevel!=level){
            findViewById<TextView>(R.id.tv_save).isEnabled=true
        }
    }
}
