package com.galnovo.main.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovo.common.arch.AbsActivity;
import com.galnovo.common.bean.ChatPriceBean;
import com.galnovo.common.upload.UploadQnImpl;
import com.galnovo.common.utils.DialogUitl;
import com.galnovo.im.activity.ChatChooseImageActivity;

import java.util.ArrayList;
import java.util.List;

import api.FeedApi;
import app.PriceFormatter;
import app.ToastUtil;
import app.WordUtil;
import app.callback.MyPhotoPubPriceCallback;
import app.callback.MyPhotoPubResultHandler;
import app.callback.PhotoSelectListener;
import app.main.PhotoPickView;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StringRes;
import app.upload.UploadItem;
import upload.Uploader;

/**
 * Publishes one photo to my gallery (old screen, opened from MyPhotoActivity): pick a picture of the
 * device (MyPhotoPubResultHandler), optionally mark it private at a price from the backend's list
 * (MyPhotoPubPriceCallback), then publish: the file is uploaded and PhotoSelectListener sends
 * Photo.SetPhoto; PhotoUploadCallback empties the slot and shows the answer.
 */
@Deprecated
public class MyPhotoPubActivity extends AbsActivity implements View.OnClickListener {
    public static final int REQUEST_PICK = 2;

    public TextView tipsView;
    public TextView priceView;
    public View priceGroup;
    public View payButton;
    public CheckBox privateCheckBox;
    public List<ChatPriceBean> priceList;
    /** The default price (the first of the list). */
    public String coin;
    /** The price the private photo is published at. */
    public String coinAmount;
    public String unit;
    public UploadItem photoItem;
    public UploadItem selectedItem;
    public PhotoPickView photoView;
    public PhotoPickView photoAdapter;
    public Dialog loadingDialog;
    public MyPhotoPubResultHandler resultHandler;
    public Uploader uploader;

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_my_photo_pub;
    }

    @Override
    public void main() {
        ((TextView) findViewById(IdRes.title)).setText(WordUtil.getString(StringRes.older2_publish_photo));
        unit = " " + WordUtil.getString(StringRes.older2_coins);
        photoItem = new UploadItem();
        selectedItem = photoItem;
        photoView = new PhotoPickView((ImageView) findViewById(IdRes.img));
        photoAdapter = photoView;
        photoView.showImageData(photoItem);
        resultHandler = new MyPhotoPubResultHandler(this);
        findViewById(IdRes.img).setOnClickListener(v ->
                startActivityForResult(new Intent(mContext, ChatChooseImageActivity.class), resultHandler.requestCode));
        tipsView = findViewById(IdRes.tips);
        priceView = findViewById(IdRes.price);
        priceGroup = findViewById(IdRes.price_group);
        payButton = findViewById(IdRes.btn_price);
        privateCheckBox = findViewById(IdRes.checkbox);
        privateCheckBox.setOnCheckedChangeListener((button, checked) ->
                priceGroup.setVisibility(checked ? View.VISIBLE : View.GONE));
        priceGroup.setVisibility(View.GONE);
        findViewById(IdRes.btn_publish).setOnClickListener(v -> publish());
        FeedApi.getPhotoPrice(new MyPhotoPubPriceCallback(this));
    }

    /** The price row: choose one of the prices of the list. */
    @Override
    public void onClick(View v) {
        if (priceList == null || priceList.isEmpty()) {
            return;
        }
        String[] labels = new String[priceList.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = priceList.get(i).getCoin() + unit;
        }
        new AlertDialog.Builder(mContext)
                .setItems(labels, (dialog, which) -> {
                    coinAmount = priceList.get(which).getCoin();
                    priceView.setText(PriceFormatter.format(coinAmount, unit));
                })
                .show();
    }

    public void publish() {
        if (photoItem.file == null) {
            ToastUtil.show(WordUtil.getString(StringRes.older2_choose_photo_first));
            return;
        }
        if (coinAmount == null) {
            coinAmount = coin;
        }
        if (privateCheckBox.isChecked() && coinAmount == null) {
            ToastUtil.show(WordUtil.getString(StringRes.older2_choose_price_first));
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = DialogUitl.loadingDialog(mContext);
        }
        loadingDialog.show();
        List<UploadItem> items = new ArrayList<>();
        items.add(photoItem);
        if (uploader == null) {
            uploader = new UploadQnImpl(mContext);
        }
        PhotoSelectListener listener = new PhotoSelectListener(this);
        uploader.upload(items, true, (list, success) -> {
            if (!success) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ToastUtil.show(WordUtil.getString(StringRes.older2_upload_failed));
            }
            listener.onFinish(list, success);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultHandler != null) {
            resultHandler.dispatch(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
