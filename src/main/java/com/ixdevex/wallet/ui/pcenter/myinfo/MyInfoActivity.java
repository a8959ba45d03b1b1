/*
 * Profile screen that shows and edits the user's name, sex, age, height, ID-card number and
 * avatar. On create it asks UserInfoHttp for the profile, and onRefreshPage fills the rows and
 * caches height and idcard. Name, height and ID-card edits open EditCommonInfoActivity, using the
 * matching Constant flag as both "type" and request code, and come back through onActivityResult.
 * Sex and birthday are sent straight from a bottom menu and the date picker. Avatar images are
 * cropped, uploaded through UpLoadFileHttp, then recorded with upLoadSuccess.
 */
package com.ixdevex.wallet.ui.pcenter.myinfo;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdevex.wallet.R;
import com.ixdevex.wallet.bean.UserInfoEntity;
import com.ixdevex.wallet.bean.common.StringKey;
import com.ixdevex.wallet.callback.UserInfoEditCallBack;
import com.ixdevex.wallet.frame.Constant;
import com.ixdevex.wallet.frame.common.ImageLoaderUtil;
import com.ixdevex.wallet.frame.common.PhotoUtils;
import com.ixdevex.wallet.frame.common.ShowUtils;
import com.ixdevex.wallet.frame.common.StringUtils;
import com.ixdevex.wallet.frame.common.ToolsUtil;
import com.ixdevex.wallet.frame.dialog.CustomDatePickerDialog;
import com.ixdevex.wallet.frame.dialog.MenuBootomTwoDailog;
import com.ixdevex.wallet.frame.myview.DoubleTextView;
import com.ixdevex.wallet.frame.myview.MyCircleImageView;
import com.ixdevex.wallet.frame.wheelview.OnWheelChangeCaLLBack;
import com.ixdevex.wallet.http.AppInitLoader;
import com.ixdevex.wallet.http.UpLoadFileHttp;
import com.ixdevex.wallet.http.UserInfoHttp;
import com.ixdevex.wallet.ui.BaseActivity;

import java.io.File;
import java.util.List;

public class MyInfoActivity extends BaseActivity implements
        OnWheelChangeCaLLBack, UserInfoEditCallBack {

    private LinearLayout ly_main;

    private RelativeLayout ry_icon;

    private MyCircleImageView iv_preson_icon;// 头像

    private DoubleTextView tv_username, tv_name, tv_sex, tv_age, tv_hegiht, tv_id_number; //用户名，姓名，性别，年龄，身高，身份证号

    // 性别选择对话框
    private MenuBootomTwoDailog sexDailog;

    // 头像选择对话框
    private MenuBootomTwoDailog headIconDailog;

    /**
     * Built once in initView with this activity as its wheel callback, so a picked date arrives in
     * onChange.
     */
    private CustomDatePickerDialog datePickerDialog;

    /**
     * Path of the cropped image to upload; reset to null before each crop result is handled.
     */
    private String mImagePath;// 保存图片path

    private String birthyear;
    private String birthmonth;
    private String birthdate;
    private String avatar;//头像id
    /**
     * Filled from the profile load or a returned height edit, and sent as the "info" extra so the
     * editor opens with the current value.
     */
    private String height;//身高
    /**
     * Kept unformatted, unlike the ID row's displayed text, so the editor receives the full
     * number.
     */
    private String idcard;//身份证id

    private String name; //姓名
    private String sex; //性别

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        layoutId = R.layout.activity_my_info;
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initLsitener();
    }

    private void initView() {
        setTopTitle(R.string.activity_my_info);
        ly_main = (LinearLayout) findViewById(R.id.ly_main);
        ry_icon = (RelativeLayout) findViewById(R.id.ry_icon);
        iv_preson_icon = (MyCircleImageView) findViewById(R.id.iv_preson_icon);

        tv_username = (DoubleTextView) findViewById(R.id.tv_username);
        tv_name = (DoubleTextView) findViewById(R.id.tv_name);
        tv_sex = (DoubleTextView) findViewById(R.id.tv_sex);
        tv_age = (DoubleTextView) findViewById(R.id.tv_age);
        tv_hegiht = (DoubleTextView) findViewById(R.id.tv_hegiht);
        tv_id_number = (DoubleTextView) findViewById(R.id.tv_id_number);

        datePickerDialog = new CustomDatePickerDialog(activity, this, Constant.BIRTHDAYFLAG);
    }

    private void initData() {
        UserInfoHttp.getInstance().userMtInfo(this);
    }

    /**
     * The username row gets no listener, so it is the only row that cannot be tapped to edit.
     */
    private void initLsitener() {
        ry_icon.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        tv_sex.setOnClickListener(this);
        tv_age.setOnClickListener(this);
        tv_hegiht.setOnClickListener(this);
        tv_id_number.setOnClickListener(this);
    }

    /**
     * Age, height and ID are written only when non-empty, so empty values leave the layout's text
     * in place; age and height get their unit suffixes appended.
     */
    public void onRefreshPage(UserInfoEntity entity) {
        idcard = entity.getIdcard();
        height = entity.getHeight();

        tv_username.setTvValue(entity.getUsername_str());
        tv_name.setTvValue(entity.getName());
        tv_sex.setTvValue(entity.getSex_str());
        if(StringUtils.isNotEmpty(entity.getAge())){ //年龄
            tv_age.setTvValue(entity.getAge() + "岁");
        }
        if(StringUtils.isNotEmpty(entity.getHeight())){ //身高
            tv_hegiht.setTvValue(entity.getHeight() + "厘米");
        }
        if(StringUtils.isNotEmpty(entity.getIdcard())){ //身份证号
            tv_id_number.setTvValue(ToolsUtil.IDCard(entity.getIdcard()));
        }

        // A disabled view does not dispatch clicks, so the name row stops opening the editor as
        // well as losing its arrow.
        if(entity.getIs_change_name() == 0){ //不可改变姓名
            tv_name.setEnabled(false);
            tv_name.setHasArrow(false);
        }

        ImageLoader.getInstance().displayImage(entity.getUserphoto(),
                iv_preson_icon,
                ImageLoaderUtil.mDefaultPresonIconLoaderOptions);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ry_icon:
                //头像
                chooseHeadIcon();
                break;

            // No "info" extra is sent for the name, so the editor opens empty.
            case R.id.tv_name:
                //姓名
                Intent intent = new Intent(activity, EditCommonInfoActivity.class);
                intent.putExtra("type", Constant.NAMEFLAG);
                // Because the flag is also the request code, onActivityResult matches the returned
                // value by the same Constant.
                startActivityForResult(intent, Constant.NAMEFLAG);
                break;

            case R.id.tv_age:
                //年龄
                if(datePickerDialog != null){
                    datePickerDialog.show();
                }
                break;

            case R.id.tv_sex:
                //性别
                chooseSex();
                break;

            case R.id.tv_hegiht:
                //身高
                Intent heightIntent = new Intent(activity, EditCommonInfoActivity.class);
                heightIntent.putExtra("type", Constant.HEIGHTFLAG);
                heightIntent.putExtra("info", height);
                startActivityForResult(heightIntent, Constant.HEIGHTFLAG);
                break;

            case R.id.tv_id_number:
                //身份证号
                Intent idNumIntent = new Intent(activity, EditCommonInfoActivity.class);
                idNumIntent.putExtra("type", Constant.IDCARDFLAG);
                idNumIntent.putExtra("info", idcard);
                startActivityForResult(idNumIntent, Constant.IDCARDFLAG);
                break;
        }
    }

    /** 选择头像 */
    private void chooseHeadIcon() {
        headIconDailog = new MenuBootomTwoDailog(activity,
                R.style.MyDialogStyleBottom,
                "拍照", "从相册选取",
                new View.OnClickListener() {
                    // 拍照
                    @Override
                    public void onClick(View v) {
                        PhotoUtils.goCamera(activity);
                    }
                },
                new View.OnClickListener() {
                    // 相册
                    @Override
                    public void onClick(View v) {
                        PhotoUtils.selectPhoto(activity);
                    }
                });
    }

    /**
     * Each button updates the row text at once, then looks up the list entry whose value is the
     * chosen label and sends that entry's key as the sex field.
     */
    private void chooseSex() {
        final List<StringKey> list = AppInitLoader.getInstance(activity).getSexList();
        sexDailog =  new MenuBootomTwoDailog(activity,
                R.style.MyDialogStyleBottom,
                "男", "女",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_sex.setTvValue("男");
                        StringKey stringKey = new StringKey();
                        stringKey.setValues("男");
                        // indexOf compares using StringKey.equals, so which entry is found depends
                        // on how that class defines equality.
                        String key = list.get(list.indexOf(stringKey)).getKey();
                        UserInfoHttp.getInstance().userInfoEdit(activity,
                                null, key,
                                null, null, null,
                                null, null, null, Constant.SEXFLAG,
                                MyInfoActivity.this);
                    }

                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_sex.setTvValue("女");
                        StringKey stringKey = new StringKey();
                        stringKey.setValues("女");
                        String key = list.get(list.indexOf(stringKey)).getKey();
                        UserInfoHttp.getInstance().userInfoEdit(activity,
                                null, key,
                                null, null, null,
                                null, null, null, Constant.SEXFLAG,
                                MyInfoActivity.this);
                    }

                });
    }

    @Override
    protected void leftClick() {
        super.leftClick();
        finish();
    }

    /**
     * Reads keys from three StringKey arguments: year, month and day. They go in the three date
     * slots with flag 6, and the age row is recomputed locally from the year without waiting for
     * the reply.
     */
    @Override
    public void onChange(int flag, StringKey... infos) {
        birthyear = infos[0].getKey(); //年
        birthmonth = infos[1].getKey(); //月
        birthdate = infos[2].getKey(); //日

        UserInfoHttp.getInstance().userInfoEdit(activity,
                null, null,
                null, birthyear, birthmonth, birthdate,
                null, null, 6,
                MyInfoActivity.this);

        // Integer.parseInt throws NumberFormatException if the year key is not a plain integer.
        tv_age.setTvValue(ToolsUtil.getAge(Integer.parseInt(birthyear)));
    }

    /**
     * info, the returned URI and its path are read before the result code is checked, so every
     * case below sees them. Nothing is handled unless resultCode is RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri mImageUri = null;
        String path = null;
        String info = null;
        if (data != null) {
            info = data.getStringExtra("info");
            mImageUri = data.getData();
            path = PhotoUtils.getUriPath(activity, mImageUri);
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Starts a crop of PhotoUtils.mPhotoPath with request code 0, whose result lands
                // in the next case.
                case 2306: {// 拍照
                    PhotoUtils.cropImageUri(activity, PhotoUtils.mPhotoPath,
                            0);
                    break;
                }
                // The preview updates only for a non-empty path; the upload call below runs either
                // way.
                case 0: {// 拍照裁剪完成
                    mImagePath = null;
                    if (path != null) {
                        mImagePath = path;
                    }
                    if (!TextUtils.isEmpty(mImagePath)) {
                        iv_preson_icon.setImageURI(Uri.parse(path));
                    }
                    Bundle bundle = new Bundle();
                    // The upload reads the key "imgUri". mImagePath is null when no path came
                    // back.
                    bundle.putString("imgUri", mImagePath);
                    UpLoadFileHttp.getInstance().upLoadHead(this, bundle);
                    break;
                }
                // On API 19 and above, the picked URI is turned into a file path and back into a
                // file URI before cropping. The crop result comes back as 2307.
                case 2305: { // 相册选取后裁剪
                    if (data != null) {
                        mImageUri = data.getData();
                        if (Build.VERSION.SDK_INT >= 19) {
                            path = PhotoUtils.getPath(activity, mImageUri);
                            mImageUri = Uri.fromFile(new File(path));
                        }
                    }
                    PhotoUtils.cropImageUri(activity, mImageUri,
                            2307);
                    break;
                }
                // Same preview-and-upload steps as case 0, for a crop started from the album case.
                case 2307:{// 本地
                    mImagePath = null;
                    if (path != null) {
                        mImagePath = path;
                    }
                    if (!TextUtils.isEmpty(mImagePath)) {
                        iv_preson_icon.setImageURI(Uri.parse(path));
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("imgUri", mImagePath);
                    UpLoadFileHttp.getInstance().upLoadHead(this, bundle);
                    break;
                }
                // A returned name locks the row, the same way onRefreshPage does when
                // is_change_name is 0.
                case Constant.NAMEFLAG: { //姓名
                    if (StringUtils.isNotEmpty(info)) {
                        tv_name.setTvValue(info);
                        tv_name.setHasArrow(false);
                        tv_name.setEnabled(false);
                    }
                    break;
                }
                case Constant.HEIGHTFLAG: { //身高
                    if (StringUtils.isNotEmpty(info)) {
                        // Caching the new height keeps the next edit prefilled with the saved
                        // value.
                        height = info;
                        tv_hegiht.setTvValue(info + "厘米");
                    }
                    break;
                }
                case Constant.IDCARDFLAG: { //身份证
                    if (StringUtils.isNotEmpty(info)) {
                        // The raw number is cached for the next edit, while the row shows it
                        // through ToolsUtil.IDCard.
                        idcard = info;
                        tv_id_number.setTvValue(ToolsUtil.IDCard(info));
                    }
                    break;
                }
            }
        }
    }

    /**
     * Only the avatar flag shows a toast; the sex and birthday rows were already updated before
     * their requests.
     */
    @Override
    public void editSuccess(int type) {
        if(type == Constant.HEADICONFLAG){
            ShowUtils.showToast(activity, "上传成功");
        }
    }

    /**
     * Sends the upload's info string in the avatar slot with HEADICONFLAG, whose success leads to
     * the toast in editSuccess.
     */
    public void upLoadSuccess(String info, Dialog dialog){
        UserInfoHttp.getInstance().userInfoEdit(activity,
                null, null,
                null, null, null,
                null, null, info, Constant.HEADICONFLAG,
                MyInfoActivity.this);
    }

}
