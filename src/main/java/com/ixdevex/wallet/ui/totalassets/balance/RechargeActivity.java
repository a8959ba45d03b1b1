/*
 * Lets the user top up their balance by attaching a proof-of-payment image and an amount, then
 * submitting both. Tapping the proof image opens a two-option bottom dialog that launches the
 * camera or the gallery through PhotoUtils. onActivityResult sends each returned image through a
 * crop step and then uploads the cropped path with UpLoadFileHttp. uploadSuccess stores the URL it
 * receives in imageUrl, and confirm requires that URL. On confirm, the amount, the image URL and
 * the remark go to QbHttp.moneyRecharge, while the title-bar icon opens the recharge record
 * screen.
 */
package com.ixdevex.wallet.ui.totalassets.balance;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.frame.common.PhotoUtils;
import com.ixdevex.wallet.frame.common.ShowUtils;
import com.ixdevex.wallet.frame.common.StringUtils;
import com.ixdevex.wallet.frame.common.Utility;
import com.ixdevex.wallet.frame.dialog.MenuBootomTwoDailog;
import com.ixdevex.wallet.frame.myview.MyCircleImageView;
import com.ixdevex.wallet.http.QbHttp;
import com.ixdevex.wallet.http.UpLoadFileHttp;
import com.ixdevex.wallet.ui.BaseActivity;
import com.ixdevex.wallet.ui.totalassets.record.RecordRechargeActivity;

import java.io.File;

/**
 * 余额充值
 */
public class RechargeActivity extends BaseActivity {

    private MyCircleImageView iv_print_proof;
    private EditText et_money, et_remark;
    private TextView tv_confirm, tv_question;
    private String imageUrl, money, remark;
    private MenuBootomTwoDailog printDailog;//拍照

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        layoutId = R.layout.activity_recharge;
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    private void initView() {
        setTopTitle(R.string.activity_recharge);
        // Shows the record icon in the title bar; tapping it is handled by setRightClick1.
        ry_right1.setVisibility(View.VISIBLE);
        iv_right1.setImageResource(R.drawable.record_flag);

        iv_print_proof = (MyCircleImageView) findViewById(R.id.iv_print_proof);
        et_money = (EditText) findViewById(R.id.et_money);
        et_remark = (EditText) findViewById(R.id.et_remark);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_question = (TextView) findViewById(R.id.tv_question);
    }

    private void initListener() {
        // All three views send their clicks to this activity's onClick switch.
        iv_print_proof.setOnClickListener(RechargeActivity.this);
        tv_confirm.setOnClickListener(RechargeActivity.this);
        tv_question.setOnClickListener(RechargeActivity.this);

        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so the toast repeats for each keystroke while the remark is
                // over 50 characters; the text is kept as typed and sent unchanged.
                if (s.toString().length() > 50) {
                    ShowUtils.showToast(activity, "已超过50字");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_print_proof:
                choosePrintImage();
                break;
            case R.id.tv_confirm:
                // onJudge also fills the money and remark fields that this call sends.
                if (onJudge()) {
                    QbHttp.getInstance().moneyRecharge(this, money, imageUrl, remark);
                }
                break;
            case R.id.tv_question:
                Utility.toQQ(activity, "123456789");
                break;
        }
    }

    /**
     * Strips every space from the amount, so "1 000" becomes "1000", and reads the remark as
     * typed. The proof is checked first, so with both fields missing only the proof toast appears.
     * Returns true only when imageUrl and money are both non-empty; the remark may be empty.
     */
    private boolean onJudge() {
        money = et_money.getText().toString().replaceAll(" ", "");
        remark = et_remark.getText().toString();
        if (!StringUtils.isNotEmpty(imageUrl)) {
            ShowUtils.showToast(activity, "请上传打款凭证");
        } else if (!StringUtils.isNotEmpty(money)) {
            ShowUtils.showToast(activity, "请输入充值金额");
        } else {
            return true;
        }
        return false;
    }

    /**
     * 选择相片
     */
    private void choosePrintImage() {
        // Both options pass this activity to PhotoUtils, so their results arrive in
        // onActivityResult below.
        printDailog = new MenuBootomTwoDailog(activity, R.style.MyDialogStyleBottom,
                "拍照", "从相册选取", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoUtils.goCamera(activity);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoUtils.selectPhoto(activity);
            }
        });
    }

    //打款凭证照片
    private String mImagePath;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A URI in the result is resolved to a path up front so the crop-result cases can use it;
        // with null data, both values stay null.
        Uri mImageUri = null;
        String imagePath = null;
        if (data != null) {
            mImageUri = data.getData();
            imagePath = PhotoUtils.getUriPath(activity, mImageUri);
        }
        // Non-OK results, such as a cancel, are ignored and leave imageUrl unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2306:
                    // Crops the file at PhotoUtils.mPhotoPath and asks for the result under
                    // request code 0, which is handled below.
                    PhotoUtils.cropImageUri(activity, PhotoUtils.mPhotoPath, 0);
                    break;
                case 2305:
                    if (data != null) {
                        mImageUri = data.getData();
                        // On KitKat and later, the picked URI is resolved to a file path and
                        // rewrapped as a file URI before cropping; older versions pass the URI as
                        // is.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            imagePath = PhotoUtils.getPath(activity, mImageUri);
                            mImageUri = Uri.fromFile(new File(imagePath));
                        }
                    }
                    // The crop result comes back under request code 2307.
                    PhotoUtils.cropImageUri(activity, mImageUri, 2307);
                    break;
                // mImagePath is reset first, so a result with no path uploads with a null
                // "imgUri" and does not leave the previous path behind.
                case 0:
                    mImagePath = null;
                    if (imagePath != null) {
                        mImagePath = imagePath;
                        if (!TextUtils.isEmpty(mImagePath)) {
                            iv_print_proof.setImageURI(Uri.parse(imagePath));
                        }
                    }
                    Bundle cameraBundle = new Bundle();
                    // Passes the path to the uploader under the key "imgUri".
                    cameraBundle.putString("imgUri", mImagePath);
                    UpLoadFileHttp.getInstance().upLoadPrintImage(RechargeActivity.this, cameraBundle);
                    break;
                // Handles the gallery crop result the same way as case 0: reset the path, preview
                // it, then upload it.
                case 2307:
                    mImagePath = null;
                    if (imagePath != null) {
                        mImagePath = imagePath;
                    }

                    if (!TextUtils.isEmpty(mImagePath)) {
                        iv_print_proof.setImageURI(Uri.parse(imagePath));
                    }
                    Bundle galleryBundle = new Bundle();
                    galleryBundle.putString("imgUri", mImagePath);
                    UpLoadFileHttp.getInstance().upLoadPrintImage(RechargeActivity.this, galleryBundle);
                    break;
            }
        }
    }

    @Override
    protected void setRightClick1() {
        super.setRightClick1();
        fromToActivity(activity, RecordRechargeActivity.class);
    }

    @Override
    protected void leftClick() {
        super.leftClick();
        finish();
    }

    /**
     * Each upload overwrites the stored URL, so the latest proof is the one sent with the
     * recharge.
     */
    public void uploadSuccess(String mImageUrl) {
        imageUrl = mImageUrl;
    }
}
