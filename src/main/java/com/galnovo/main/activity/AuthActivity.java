/*
 * Collects a user's profile for an authentication request: a cover photo, album photos, text
 * fields, choices picked from list dialogs, impression and interest tags, and a recorded voice
 * clip. main binds the views, builds the option arrays and sets up the photo picker, and, when
 * authStatus is nonzero, asks "Auth.getAuth" for stored data through an AuthInfoCallback built on
 * this activity. authClick dispatches every button press: pickers and dialogs hand their results
 * to callback objects that receive this activity, and submit checks the fields in a fixed order
 * before uploading the images. The static submitAuthRequest sends the public fields to
 * "Auth.setAuth". onDestroy cancels both tagged requests and releases the adapter handler, the
 * voice view and the picker.
 */
package com.galnovo.main.activity;

import callback.AuthInfoCallback;
import app.callback.AuthItemClickListener;
import app.callback.AuthStepOneCallback;
import app.callback.AuthStepThreeCallback;
import app.callback.AuthStepTwoCallback;
import callback.AuthSubmitCallback;
import app.callback.AuthTextCallback;
import app.callback.AuthTextCallback2;
import app.callback.AuthUploadCallback;
import app.callback.AuthVoiceDialogListener;
import app.callback.AuthVoiceRecordCallback;
import app.config.CommonAppConfig;
import dialog.ChooseImpressDialogFragment;
import dialog.ChooseInterestDialogFragment;
import call.CallManager;
import permission.ProcessResultUtil;
import picker.AvatarPickerListener;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StringRes;
import player.TextUtil;
import app.upload.UploadItem;
import upload.Uploader;
import app.AppRouter;
import app.AvatarPicker;
import app.ToastUtil;
import app.WordUtil;
import voice.VoiceRecordDialogFragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.common.arch.AbsActivity;
import com.galnovo.common.bean.ImpressBean;
import com.galnovo.common.custom.ImpressGroup;
import com.galnovo.common.http.HttpClient;
import com.galnovo.common.upload.UploadQnImpl;
import com.galnovo.common.utils.DialogUitl;
import com.galnovo.dynamic.custorm.VoicePlayView;
import com.galnovo.im.utils.VoiceMediaPlayerUtil;
import com.galnovo.main.adapter.AuthImageAdapter;
import com.galnovo.main.custom.UploadImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the voice-record dialog callback shown below, plus the impression and interest dialog
 * callbacks. Its public fields are the shared state: authClick and onVoiceRecorded fill them, and
 * submitAuthRequest reads them.
 */
@Deprecated
public class AuthActivity extends AbsActivity implements ChooseImpressDialogFragment.Callback, ChooseInterestDialogFragment.Callback, VoiceRecordDialogFragment.Callback {

    /**
     * Same value as the fallback that main passes to getIntExtra for authStatus, though main
     * writes the literal 0.
     */
    public static final int DEFAULT_AUTH_STATUS = 0;

    public TextView cityView;
    public ImpressGroup impressGroup;
    public ImpressGroup interestGroup;
    public TextView drinkView;
    public TextView marriageView;
    public TextView smokeView;
    public TextView sexView;
    public TextView constellationView;
    public UploadImageView coverImageView;
    /**
     * Created in main only after the picker and cover listeners are set up, so it exists before
     * any pick can return. The picker writes its file when photoIndex is negative.
     */
    public UploadItem coverImage;
    public TextView birthdayView;
    public EditText nameEdit;
    public EditText phoneEdit;
    public EditText heightEdit;
    public EditText weightEdit;
    public EditText introEdit;
    public EditText signEdit;
    public TextView introCountView;
    public TextView signCountView;
    /**
     * Display strings for the marriage list dialog; the dialog's callback receives the chosen
     * entry.
     */
    public String[] marriageOptions;
    /**
     * Holds string resource ids, not text, because showStringArrayDialog takes ids. The click
     * listener receives both text and tag.
     */
    public Integer[] sexOptions;
    public RecyclerView photoRecyclerView;
    public AuthImageAdapter imageAdapter;
    public AvatarPicker photoPicker;
    public Dialog photoDialog;
    /**
     * -1 selects the cover; any other value indexes imageAdapter.items. showPhotoChooser sets it
     * before the dialog opens, and the picker callback reads it when the image returns.
     */
    public int photoIndex;//标记正在选取图片的索引
    /**
     * Rebuilt on each submit: the cover first, then every adapter item, including slots that have
     * no file.
     */
    public List<UploadItem> allImages;
    public Dialog loadingDialog;
    public Uploader uploader;
    /**
     * Read from the "authStatus" intent extra, defaulting to 0. A value of 0 skips loading stored
     * data, and a value of 2 hides the photo group.
     */
    public int authStatus;

    public View impressTip;
    public View interestTip;

    public VoicePlayView voicePlayView;
    public VoiceMediaPlayerUtil voicePlayer;
    /**
     * Created with the activity. onVoiceRecorded sets only its file; submit sets its type to 3.
     */
    public UploadItem voiceItem = new UploadItem();//语音
    /**
     * Rebuilt on submit to hold only voiceItem.
     */
    public List<UploadItem> voiceList;
    /**
     * thumb and photos are sent by submitAuthRequest, but no method in this class assigns them.
     */
    public String thumb;                         //封面URL
    public String photos;                        //相册
    public String name;
    public String mobile;
    public Integer sex;
    public String birthday;
    public String height;
    public String weight;
    public String constellation;
    /**
     * Impression tag ids joined with commas, rebuilt on each submit that gets past the impression
     * check.
     */
    public String label;                        //印象标签
    public String intro;
    public String signature;
    /**
     * The three situation fields and voiceIntroduction are not assigned in this class. Submit
     * requires the first three to be non-empty, and accepts a non-empty voiceIntroduction in place
     * of a recorded file.
     */
    public String smokingSituation;                //吸烟
    public String marriageSituation;                //婚姻
    public String drinkingSituation;               //喝酒
    public String voiceIntroduction;

    public String[] constellationOptions;
    public String[] drinkingOptions;
    public String[] smokingOptions;
    /**
     * Set together in onVoiceRecorded; voiceLength is sent as the "length" parameter.
     */
    public File voiceFile;
    public int voiceLength;

    /**
     * Sent by submitAuthRequest but not assigned in this class.
     */
    public String province;
    public String city;
    public String district;
    /**
     * Interest tag ids joined with commas, built like label.
     */
    public String interestLabel;//兴趣标签

    /**
     * Used only to request the voice-recording permissions; it is released first in onDestroy.
     */
    public ProcessResultUtil presenter;

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_auth;
    }

    /**
     * Runs the activity's setup: picker callback, view binding, counters, option arrays, then the
     * optional fetch of stored data. The fetch comes last so that every view and array exists
     * before its callback can run.
     */
    @Override
    public void main() {
        setTitle(WordUtil.getString(StringRes.auth_my_auth));
        presenter = new ProcessResultUtil(this);
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent, which leads to no fetch and the photo group
        // staying visible.
        authStatus = intent.getIntExtra("authStatus", 0);
        photoPicker = new AvatarPicker(this);
        photoPicker.callback = new AvatarPickerListener() {
            @Override
            public void onSuccess(File file) {
                // A null file means nothing was picked, so neither the cover nor the album
                // changes.
                if (file == null) {
                    return;
                }
                // A negative index routes the file to the cover; any other index goes to the album
                // slot chosen in showPhotoChooser.
                if (photoIndex < 0) {
                    if (coverImageView != null) {
                        coverImage.file = file;
                        coverImageView.showImageData(coverImage);
                    }
                } else {
                    if (imageAdapter != null) {
                        List<UploadItem> items = imageAdapter.items;
                        int size = items.size();
                        if (photoIndex >= 0 && photoIndex < size) {
                            UploadItem uploadItem = items.get(photoIndex);
                            if (uploadItem != null) {
                                uploadItem.file = file;
                            }
                            imageAdapter.notifyItemChanged(photoIndex);
                            //如果是没用地址的图片，添加一个对象
                            if (photoIndex == size - 1 && size < 6) {
                                imageAdapter.items.add(new UploadItem());
                                imageAdapter.notifyItemInserted(size);
                                Handler handler = imageAdapter.handler;
                                if (handler != null) {
                                    // Posts message 0 to the adapter's handler after 300 ms.
                                    // onDestroy clears and nulls this handler, which is why it is
                                    // copied to a local and null-checked.
                                    handler.sendEmptyMessageDelayed(0, 300L);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void beforeCamera() {

            }
        };
        coverImageView = findViewById(IdRes.cover);
        coverImageView.setActionListener(new UploadImageView.ActionListener() {
            @Override
            public void onAddClick(UploadImageView v) {
                // Passing -1 tells the picker callback to fill the cover rather than an album
                // slot.
                showPhotoChooser(-1);//-1表示代表封面
            }

            @Override
            public void onDelClick(UploadImageView v) {
                // Clears the cover item, then redraws the view from it so the view shows the empty
                // state.
                if (coverImage != null && coverImageView != null) {
                    coverImage.clear();
                    coverImageView.showImageData(coverImage);
                }
            }
        });
        photoRecyclerView = findViewById(IdRes.recyclerView);
        photoRecyclerView.setHasFixedSize(true);
        // Album photos scroll horizontally in one row.
        photoRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        imageAdapter = new AuthImageAdapter(mContext);
        photoRecyclerView.setAdapter(imageAdapter);
        nameEdit = findViewById(IdRes.name);
        phoneEdit = findViewById(IdRes.phone_num);
        heightEdit = findViewById(IdRes.height);
        weightEdit = findViewById(IdRes.weight);
        birthdayView = findViewById(IdRes.birthday);
        sexView = findViewById(IdRes.sex);
        constellationView = findViewById(IdRes.star);
        marriageView = findViewById(IdRes.merry);
        drinkView = findViewById(IdRes.drink);
        smokeView = findViewById(IdRes.smoke);
        impressGroup = findViewById(IdRes.impress_group);
        impressTip = findViewById(IdRes.impress_tip);
        interestGroup = findViewById(IdRes.interest_group);
        interestTip = findViewById(IdRes.interest_tip);

        cityView = findViewById(IdRes.city);
        introEdit = findViewById(IdRes.intro);
        signEdit = findViewById(IdRes.sign);
        introCountView = findViewById(IdRes.intro_num);
        signCountView = findViewById(IdRes.sign_num);
        // Status 2 hides the whole photo group. Submit still requires a cover and at least one
        // album photo, however.
        if (authStatus == 2) {
            findViewById(IdRes.photo_group).setVisibility(View.GONE);
        }
        voicePlayView = findViewById(IdRes.voice_view);
        introEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (introCountView != null) {
                    // Shows the current length over a fixed 40, for example "12/40". This watcher
                    // only updates the label; it does not cap input.
                    introCountView.setText(s.length() + "/40");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        signEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (signCountView != null) {
                    signCountView.setText(s.length() + "/40");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Must exist before submit, which calls coverImage.hasFile() without a null check.
        coverImage = new UploadItem();
        marriageOptions = new String[]{
                WordUtil.getString(StringRes.merry_01),
                WordUtil.getString(StringRes.merry_02),
                WordUtil.getString(StringRes.merry_03),
                WordUtil.getString(StringRes.merry_04),
                WordUtil.getString(StringRes.merry_05),
                WordUtil.getString(StringRes.merry_06),
                WordUtil.getString(StringRes.merry_07),

        };

        // Keeps the resource ids themselves, unlike the other option arrays, which hold resolved
        // strings.
        sexOptions = new Integer[]{
                StringRes.sex_male,
                StringRes.sex_female
        };
        constellationOptions = new String[]{
                WordUtil.getString(StringRes.xingzuo_00),
                WordUtil.getString(StringRes.xingzuo_01),
                WordUtil.getString(StringRes.xingzuo_02),
                WordUtil.getString(StringRes.xingzuo_03),
                WordUtil.getString(StringRes.xingzuo_04),
                WordUtil.getString(StringRes.xingzuo_05),
                WordUtil.getString(StringRes.xingzuo_06),
                WordUtil.getString(StringRes.xingzuo_07),
                WordUtil.getString(StringRes.xingzuo_08),
                WordUtil.getString(StringRes.xingzuo_09),
                WordUtil.getString(StringRes.xingzuo_10),
                WordUtil.getString(StringRes.xingzuo_11),

        };
        drinkingOptions = new String[]{
                WordUtil.getString(StringRes.drink_01),
                WordUtil.getString(StringRes.drink_02),
                WordUtil.getString(StringRes.drink_03),
                WordUtil.getString(StringRes.drink_04),

        };

        smokingOptions = new String[]{
                WordUtil.getString(StringRes.smoke_01),
                WordUtil.getString(StringRes.smoke_02),
                WordUtil.getString(StringRes.smoke_03),
                WordUtil.getString(StringRes.smoke_04),
        };
        // Any nonzero status loads the saved profile. The "getAuth" tag is what onDestroy cancels.
        if (authStatus != 0) {
            AuthInfoCallback callback = new AuthInfoCallback(AuthActivity.this);
            HttpClient.getInstance()
                    .get("Auth.getAuth", "getAuth")
                    .params("uid", CommonAppConfig.getInstance().getUid())
                    .params("token", CommonAppConfig.getInstance().getToken())
                    .execute(callback);
        }
    }

    /**
     * 点击事件
     */
    public void authClick(View view) {
        // Routes each clickable view by its id. Pickers hand their result to a callback object
        // built on this activity, and submit either starts the upload or shows one tip.
        int i = view.getId();
        if (i == IdRes.btn_star) {
            // Each list dialog gets a different callback class. The pairing goes by option set,
            // not by name order: constellation uses AuthTextCallback2, marriage
            // AuthStepTwoCallback, drinking AuthStepThreeCallback, and smoking
            // AuthStepOneCallback.
            DialogUitl.showStringListDialog(this, constellationOptions, new AuthTextCallback2(this));
        } else if (i == IdRes.btn_merry) {
            DialogUitl.showStringListDialog(this, marriageOptions, new AuthStepTwoCallback(this));
        } else if (i == IdRes.btn_drink) {
            DialogUitl.showStringListDialog(this, drinkingOptions, new AuthStepThreeCallback(this));
        } else if (i == IdRes.btn_smoke) {
            DialogUitl.showStringListDialog(this, smokingOptions, new AuthStepOneCallback(this));
        } else if (i == IdRes.btn_sex) {
            DialogUitl.showStringArrayDialog(mContext, sexOptions, true, new AuthItemClickListener(this));
        } else if (i == IdRes.btn_impression) {
            if (impressGroup != null) {
                // Tag choice needs sex to be chosen first, because the fragment takes it. The
                // current chips go in as the preselected list.
                if (sex == null) {
                    ToastUtil.show(StringRes.auth_tip_24);
                } else {
                    ChooseImpressDialogFragment fragment = new ChooseImpressDialogFragment();
                    fragment.impressList = impressGroup.getImpressBeanList();
                    fragment.sex = sex;
                    fragment.listener = this;
                    fragment.show(getSupportFragmentManager(), "ChooseImpressDialogFragment");
                }
            }
        } else if (i == IdRes.btn_interest) {
            if (interestGroup != null) {
                if (sex == null) {
                    ToastUtil.show(StringRes.auth_tip_24);
                } else {
                    ChooseInterestDialogFragment fragment = new ChooseInterestDialogFragment();
                    fragment.interestList = interestGroup.getImpressBeanList();
                    fragment.sex = sex;
                    fragment.listener = this;
                    fragment.show(getSupportFragmentManager(), "ChooseInterestDialogFragment");
                }
            }
        } else if (i == IdRes.btn_submit) {
            // Checks in a fixed order: cover, album, name, mobile, sex, height, weight, birthday,
            // constellation, impressions, interests, marriage, smoking, drinking, voice, intro,
            // signature. The first failure sets msg and falls through to the toast; only full
            // success returns early after starting the upload.
            int msg;
            if (!coverImage.hasFile()) {
                msg = StringRes.auth_tip_32;
            } else {
                // allImages and fields such as name and label are assigned as each check passes,
                // so a failed submit leaves the earlier ones updated.
                allImages = new ArrayList<>();
                allImages.add(coverImage);
                boolean noAdd = true;//没有添加相册
                // noAdd stays true unless some slot has a file. An adapter holding only the empty
                // trailing slot therefore fails with auth_tip_33.
                for (UploadItem uploadItem : imageAdapter.items) {
                    if (uploadItem.hasFile()) {
                        noAdd = false;
                        break;
                    }
                }
                if (noAdd) {
                    msg = StringRes.auth_tip_33;
                } else {
                    // Adds every slot, including empty ones, after the cover at index 0.
                    allImages.addAll(imageAdapter.items);
                    name = TextUtil.getText(nameEdit);
                    if (TextUtils.isEmpty(name)) {
                        msg = StringRes.auth_tip_22;
                    } else {
                        mobile = TextUtil.getText(phoneEdit);
                        if (TextUtils.isEmpty(mobile)) {
                            msg = StringRes.auth_tip_23;
                        } else if (sex == null) {
                            msg = StringRes.auth_tip_24;
                        } else {
                            height = TextUtil.getText(heightEdit);
                            if (TextUtils.isEmpty(height)) {
                                msg = StringRes.auth_tip_25;
                            } else {
                                weight = TextUtil.getText(weightEdit);
                                if (TextUtils.isEmpty(weight)) {
                                    msg = StringRes.auth_tip_26;
                                } else {
                                    birthday = birthdayView.getText().toString().trim();
                                    if (TextUtils.isEmpty(birthday)) {
                                        msg = StringRes.auth_tip_56;
                                    } else {
                                        constellation = constellationView.getText().toString().trim();
                                        if (TextUtils.isEmpty(constellation)) {
                                            msg = StringRes.auth_tip_27;
                                        } else {
                                            List<ImpressBean> impressList = impressGroup.getImpressBeanList();
                                            if (impressList == null || impressList.size() == 0) {
                                                msg = StringRes.auth_tip_28;
                                            } else {
                                                // Reset to "" so repeated submits don't pile up ids.
                                                // Example: ids 3, 7, 12 give "3,7,12"; the comma is
                                                // added only between items.
                                                label = "";
                                                int size = impressList.size();
                                                for (int i1 = 0; i1 < size; i1++) {
                                                    label += impressList.get(i1).getId();
                                                    if (i1 < size - 1) {
                                                        label += ",";
                                                    }
                                                }

                                                List<ImpressBean> interestList = interestGroup.getImpressBeanList();
                                                if (interestList == null || interestList.size() == 0) {
                                                    msg = StringRes.auth_tip_51;
                                                } else {

                                                    interestLabel = "";
                                                    int interestSize = interestList.size();
                                                    for (int i1 = 0; i1 < interestSize; i1++) {
                                                        interestLabel += interestList.get(i1).getId();
                                                        if (i1 < interestSize - 1) {
                                                            interestLabel += ",";
                                                        }
                                                    }

                                                    if (TextUtils.isEmpty(marriageSituation)) {
                                                        msg = StringRes.auth_tip_53;
                                                    } else if (TextUtils.isEmpty(smokingSituation)) {
                                                        msg = StringRes.auth_tip_52;
                                                    } else if (TextUtils.isEmpty(drinkingSituation)) {
                                                        msg = StringRes.auth_tip_54;
                                                    } else if ((voiceItem == null || voiceItem.file == null) && TextUtils.isEmpty(voiceIntroduction)) {
                                                        msg = StringRes.auth_tip_55;
                                                    } else {
                                                        intro = TextUtil.getText(introEdit);
                                                        if (TextUtils.isEmpty(intro)) {
                                                            msg = StringRes.auth_tip_30;
                                                        } else {
                                                            intro = TextUtil.getText(introEdit);
                                                            voiceList = new ArrayList<>();
                                                            // These steps run before the signature check, so
                                                            // voiceItem is marked type 3 even when the submit
                                                            // then stops on a missing signature.
                                                            voiceItem.type = 3;
                                                            voiceList.add(voiceItem);
                                                            signature = TextUtil.getText(signEdit);
                                                            if (TextUtils.isEmpty(signature)) {
                                                                msg = StringRes.auth_tip_31;
                                                            } else {
                                                                // Created once and reused on later submits; nothing
                                                                // in this method dismisses it.
                                                                if (loadingDialog == null) {
                                                                    loadingDialog = DialogUitl.loadingDialog(mContext);
                                                                }
                                                                loadingDialog.show();
                                                                if (uploader == null) {
                                                                    uploader = new UploadQnImpl(mContext);
                                                                }
                                                                // Uploads the cover and album, with the result going
                                                                // to AuthUploadCallback for this activity. The
                                                                // return skips the toast used for failures.
                                                                uploader.upload(allImages, true, new AuthUploadCallback(this));
                                                                return;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Every failing branch above assigns msg, so it is always set when this line is
            // reached.
            ToastUtil.show(msg);
        } else if (i == IdRes.btn_birthday) {
            // Passes null as the initial value; AuthTextCallback receives the picked date.
            DialogUitl.showDateDialog(mContext, null, new AuthTextCallback(this));
        } else if (i == IdRes.btn_voice) {
            //打开语音录制
            if (!AppRouter.hasPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) || !AppRouter.hasPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) || !AppRouter.hasPermission(mContext, Manifest.permission.RECORD_AUDIO)) {
                presenter.requestPermissions(new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO,
                }, new AuthVoiceRecordCallback(this));

            } else {
                VoiceRecordDialogFragment fragment = new VoiceRecordDialogFragment();
                fragment.show(getSupportFragmentManager(), "VoiceRecordDialogFragment");
            }
        } else if (i == IdRes.btn_voice_del) {
            //删除语音
            DialogUitl.showSimpleDialog(mContext, WordUtil.getString(StringRes.is_del_voice), WordUtil.getString(StringRes.delete), "", new AuthVoiceDialogListener(this));
        }
    }

    /**
     * Stores the clip in voiceFile, voiceLength and voiceItem, swaps the record button for the
     * playback row, and binds the player. The player is created once and reused when the user
     * records again.
     */
    @Override
    public void onVoiceRecorded(File file, int length) {
        voiceFile = file;
        voiceLength = length;
        voiceItem.file = file;
        findViewById(IdRes.rl_voice_view).setVisibility(View.VISIBLE);
        findViewById(IdRes.btn_voice).setVisibility(View.GONE);
        if (voicePlayView != null) {
            if (voicePlayer == null) {
                voicePlayer = new VoiceMediaPlayerUtil(mContext);
            }
            voicePlayView.setVoiceMediaPlayerUtil(voicePlayer);
            // Dereferences file, so it relies on the recorder passing a non-null file.
            voicePlayView.setVoiceInfo(voiceLength, file.getAbsolutePath());
        }
    }

    /**
     * Cancels both tagged requests, then empties the adapter handler's queue before nulling it so
     * the delayed message cannot arrive later. It also stops playback, releases the picker, and
     * calls super last.
     */
    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.release();
        }
        CallManager.cancel("getAuth");
        CallManager.cancel("setAuth");
        if (imageAdapter != null) {
            Handler handler = imageAdapter.handler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            imageAdapter.handler = null;
            imageAdapter.context = null;
        }
        if (voicePlayView != null) {
            voicePlayView.pause();
            voicePlayView.release();
        }
        if (photoPicker != null) {
            photoPicker.release();
        }
        photoPicker = null;
        super.onDestroy();
    }

    /**
     * 提交认证
     */
    public static void submitAuthRequest(final AuthActivity that) {
        AuthSubmitCallback callback = new AuthSubmitCallback(that);
        HttpClient.getInstance()
                .get("Auth.setAuth", "setAuth")
                .params("uid", CommonAppConfig.getInstance().getUid())
                .params("token", CommonAppConfig.getInstance().getToken())
                .params("thumb", that.thumb)//封面url
                .params("photos", that.photos)//相册
                .params("name", that.name)
                .params("mobile", that.mobile)
                .params("sex", that.sex)
                .params("height", that.height)
                .params("weight", that.weight)
                .params("constellation", that.constellation)
                .params("label", that.label)
                .params("province", that.province)
                .params("city", that.city)
                .params("district", that.district)
                .params("intr", that.intro)
                .params("signature", that.signature)
                .params("interest_label", that.interestLabel)
                .params("birthday", that.birthday)
                .params("smoking_situation", that.smokingSituation)
                .params("marriage_situation", that.marriageSituation)
                .params("drinking_situation", that.drinkingSituation)
                .params("voice_introduction", that.voiceIntroduction)
                .params("length", that.voiceLength)
                .execute(callback);

    }

    /**
     * Stores the index before showing the dialog. The dialog is built once and its listener reads
     * photoIndex at click time, so a reused dialog still acts on the latest index.
     */
    public void showPhotoChooser(int index) {
        this.photoIndex = index;
        if (photoDialog == null) {
            photoDialog = DialogUitl.getStringArrayDialog(mContext, new Integer[]{
                    StringRes.camera,
                    StringRes.alumb
            }, true, new DialogUitl.ItemClickListener() {
                @Override
                public void onItemClick(String text, int tag) {
                    // Camera and album both get true only for the cover (negative index) and false
                    // for album slots.
                    if (tag == StringRes.camera) {
                        photoPicker.openCamera(photoIndex < 0);
                    } else {
                        if (photoIndex < 0) {
                            photoPicker.openAlbum(true);
                        } else {
                            photoPicker.openAlbum(false);
                        }
                    }
                }
            });
        }
        photoDialog.show();
    }

    /**
     * Shows the chips, then hides the tip with INVISIBLE when the list is non-empty, keeping its
     * space. A null or empty list shows the tip again. The visibility checks skip redundant
     * setVisibility calls.
     */
    public final void showImpressData(List<ImpressBean> dataList) {
        if (impressGroup != null) {
            impressGroup.showData(dataList);
        }
        if (dataList != null && dataList.size() > 0) {
            if (impressTip != null && impressTip.getVisibility() == View.VISIBLE) {
                impressTip.setVisibility(View.INVISIBLE);
            }
        } else {
            if (impressTip != null && impressTip.getVisibility() != View.VISIBLE) {
                impressTip.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same pattern as showImpressData, for the interest group and its tip.
     */
    public final void showInterestData(List<ImpressBean> dataList) {
        if (interestGroup != null) {
            interestGroup.showData(dataList);
        }
        if (dataList != null && dataList.size() > 0) {
            if (interestTip != null && interestTip.getVisibility() == View.VISIBLE) {
                interestTip.setVisibility(View.INVISIBLE);
            }
        } else {
            if (interestTip != null && interestTip.getVisibility() != View.VISIBLE) {
                interestTip.setVisibility(View.VISIBLE);
            }
        }
    }
}
