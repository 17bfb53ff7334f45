/*
 * Collects a new user's avatar, nickname, birthday and gender on one screen before continuing. A
 * text watcher keeps the nickname up to date, and BirthdayClickListener fills in the birthday. Two
 * toggles set gender, and an AvatarPicker stores the chosen avatar file. Continue checks that
 * avatar, nickname and birthday are present, in that order. It then shows a loading dialog and
 * uploads the avatar file, handing the result to NewStartAvatarCallback. The back button is
 * ignored.
 */
package com.galnovo.main.activity;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.galnovo.common.arch.AbsActivity;
import com.galnovo.common.upload.UploadQnImpl;
import com.galnovo.common.utils.DialogUitl;

import java.io.File;
import java.util.ArrayList;

import app.AvatarPicker;
import app.NoDoubleClickListener;
import app.ToastUtil;
import app.callback.NewStartAvatarCallback;
import app.callback.NewStartDialogItemListener;
import app.res2.ColorRes;
import app.res2.DrawableIds;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StringRes;
import image.ImageLoader;
import picker.AvatarPickerListener;
import app.upload.UploadItem;
import upload.Uploader;

@Deprecated
public class NewStartActivity extends AbsActivity {

    /**
     * Set only by the picker's onSuccess with a non-null file; continue refuses to go on while it
     * is null.
     */
    public File avatarFile;
    public String avatarUrl;
    /**
     * Stored trimmed, so whitespace-only input counts as empty and fails the continue check.
     */
    public String nickname;
    /**
     * Written by BirthdayPickCallback with the date dialog's text.
     */
    public String birthday;
    public RoundedImageView avatarView;
    /**
     * 1 while the boy option is chosen, 2 for the girl option; main's initial click confirms 1.
     */
    public int gender=1;
    public AvatarPicker photoPicker;
    public ImageView boyIcon;
    public ImageView girlIcon;
    /**
     * Created on the first continue and reused after that, like uploader.
     */
    public Dialog progressDialog;
    public Uploader uploader;


    @Override
    public int getLayoutId() {
        return LayoutRes.activity_new_start;
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void main() {
        EditText nicknameEdit=findViewById(IdRes.et_nick_name);
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                nickname=s.toString().trim();
                // The field is marked selected only while the trimmed nickname is non-empty.
                nicknameEdit.setSelected(!TextUtils.isEmpty(nickname));
            }
        });
        TextView birthdayView=findViewById(IdRes.tv_birthday);
        birthdayView.setOnClickListener(new BirthdayClickListener(this,birthdayView));
        LinearLayout boy=findViewById(IdRes.ll_boy);
        LinearLayout girl=findViewById(IdRes.ll_girl);
        boyIcon=findViewById(IdRes.iv_boy);
        girlIcon=findViewById(IdRes.iv_girl);
        TextView boyText=findViewById(IdRes.tv_boy);
        TextView girlText=findViewById(IdRes.tv_girl);
        boy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option's handler sets both options' state, icons and text colors, so
                // exactly one option looks chosen at a time.
                gender=1;
                boy.setSelected(true);
                girl.setSelected(false);
                boyIcon.setImageResource(DrawableIds.icon_start_boy);
                girlIcon.setImageResource(DrawableIds.icon_start_girl_hint);
                boyText.setTextColor(getResources().getColor(ColorRes.white));
                girlText.setTextColor(getResources().getColor(ColorRes.white61));
            }
        });
        girl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender=2;
                boy.setSelected(false);
                girl.setSelected(true);
                boyIcon.setImageResource(DrawableIds.icon_start_boy_hint);
                girlIcon.setImageResource(DrawableIds.icon_start_girl);
                boyText.setTextColor(getResources().getColor(ColorRes.white61));
                girlText.setTextColor(getResources().getColor(ColorRes.white));
            }
        });
        // Applies the boy option's look on start, so the UI agrees with the default gender of 1.
        boy.performClick();
        avatarView=findViewById(IdRes.riv_avatar);
        RelativeLayout avatar=findViewById(IdRes.rl_avatar);
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers camera and album; the item listener receives this activity to act on the
                // choice.
                DialogUitl.showStringArrayDialog(mContext, new Integer[]{StringRes.camera, StringRes.alumb}, true,new NewStartDialogItemListener(NewStartActivity.this));
            }
        });
        Button button=findViewById(IdRes.btn_continue);
        button.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The first missing value shows its own toast and stops; gender is never checked
                // because it always holds 1 or 2.
                if(avatarFile==null){
                    ToastUtil.show(StringRes.auth_tip_57);
                    return;
                }
                if(TextUtils.isEmpty(nickname)){
                    ToastUtil.show(StringRes.edit_profile_name_empty);
                    return;
                }
                if(TextUtils.isEmpty(birthday)){
                    ToastUtil.show(StringRes.auth_tip_56);
                    return;
                }
                if(progressDialog==null){
                    progressDialog=DialogUitl.createLoadingDialog(mContext);
                }
                progressDialog.show();
                if(uploader==null){
                    uploader=new UploadQnImpl(mContext);
                }
                // The upload list holds just the avatar file.
                ArrayList<UploadItem> list=new ArrayList<>();
                list.add(new UploadItem(avatarFile));
                // The callback gets this activity so the upload result can reach its fields and
                // progressDialog.
                uploader.upload(list,true,new NewStartAvatarCallback(NewStartActivity.this));
            }
        });
        // Built at the end of main, so it exists before any avatar tap can lead to a pick.
        photoPicker=new AvatarPicker(this);
        photoPicker.callback = new AvatarPickerListener() {
            @Override
            public void onSuccess(File file) {
                // A null file is ignored, which keeps any avatar chosen earlier.
                if (file !=null){
                    ImageLoader.display(mContext,file,avatarView);
                    avatarFile=file;
                }
            }
            @Override
            public void beforeCamera() {

            }
        };
    }

}
