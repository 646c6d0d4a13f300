/*
 * Runs an identity-card verification step: the user photographs the front and back of an ID card
 * through CameraActivity, and each photo goes to the Baidu OCR SDK. The recognized name and number
 * are shown, and the user can edit them. A phone number and SMS code are also collected, and a
 * Handler counts down the resend button after a code is sent. On submit the inputs are checked and
 * both photos are uploaded through QiniuUploader; only when both URLs are back does it post one
 * JSON body to the idCard endpoint. The data string that endpoint returns goes to the registered
 * OnFragmentNextListener. The OCR results and photo paths are shared between the camera callbacks,
 * validation and submission, so both sides must be recognized before a submit can go through.
 */
package com.ralravik.crowd.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.bumptech.glide.Glide;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseFragment;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.crowd.R;
import com.ralravik.crowd.activity.AuthenticResultActivity;
import com.ralravik.crowd.activity.AuthenticSyncActivity;
import com.ralravik.crowd.activity.CameraActivity;
import com.ralravik.crowd.base.JJSApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import unnamed.ActivityNavigator;
import unnamed.AppUtils;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import unnamed.LoadingDialog3;
import unnamed.MediaFileUtils;
import unnamed.OnCardRecognizedListener;
import com.ralravik.crowd.listener.OnFragmentNextListener;
import unnamed.QiniuUploader;
import unnamed.StringUtils;
import unnamed.UrlConfig;

/**
 * Keeps every view reference and all recognition state in public fields that the callbacks below
 * read and write. bindViews must fill the view fields before onViewCreated attaches any listener.
 */
public class AuthenticCardFragment extends BaseFragment {

    /**
     * Receives the server data string when a submit succeeds, through notifyNext. While it is null
     * the result is dropped.
     */
    public OnFragmentNextListener nextListener;
    public ImageView frontImage;
    public ImageView frontButton;

    public ImageView backImage;
    public ImageView backButton;

    public TextView tipText;
    public ConstraintLayout cardGroup;
    public EditText nameEdit;
    public EditText idNumberEdit;
    public EditText phoneEdit;
    public EditText codeEdit;
    /**
     * Created in onViewCreated and attached only while an edit field is open. Each detaches itself
     * after it runs, so later focus changes on the hidden field do nothing.
     */
    public View.OnFocusChangeListener nameFocusListener;
    public View.OnFocusChangeListener idFocusListener;
    public TextView nameText;
    public TextView idNumberText;
    public TextView nameEditButton;
    public TextView idEditButton;

    public TextView sendCodeButton;
    public TextView submitButton;

    /**
     * Set only when OCR finds a non-empty name that is not the placeholder "无"; otherwise null.
     * validateInputs returns false while either result is null, and submitAuthentication reads
     * both without null checks.
     */
    public IDCardResult frontResult;
    public IDCardResult backResult;

    /**
     * Path of the last photo taken for each side. It is stored even when recognition failed, so
     * the other side's callback can tell "photographed but unreadable" from "not taken yet". It is
     * also the upload source.
     */
    public String frontPath;
    public String backPath;

    public boolean recognizing;

    /**
     * Seconds left before an SMS code can be requested again. sendVerificationCode resets it to 60
     * on each successful send.
     */
    public int countdown = 60;

    /**
     * One URL slot per uploaded photo, filled by the upload callbacks in uploadCardImages and read
     * by submitAuthentication.
     */
    public List<String> imageUrls = new ArrayList<>();

    /**
     * Message 1 is one countdown tick. Each tick takes one from countdown and schedules the next a
     * second later while countdown is above zero. At zero it re-enables the button and restores
     * its normal colour. Example: after a send, the first tick at 1 s shows 59 s, and the 60th
     * tick reaches 0 and stops.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Clears any other pending tick before it schedules its own. If two sends both
                // queued a tick, only one chain survives and the countdown does not drop two
                // seconds at a time.
                handler.removeMessages(1);
                countdown--;
                // The button can be null before the view is bound. A tick then still counts down
                // but does not reschedule.
                if (null != sendCodeButton) {
                    if (countdown > 0) {
                        sendCodeButton.setEnabled(false);
                        sendCodeButton.setText("(" + countdown + "s)重新获取");
                        sendCodeButton.setTextColor(Color.parseColor("#999999"));
                        handler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        sendCodeButton.setEnabled(true);
                        sendCodeButton.setText("重新获取");
                        sendCodeButton.setTextColor(Color.parseColor("#ff3d5688"));
                    }
                }
            }
        }
    };

    /**
     * Empties the four inputs and hides both the card group and the tip. The nameEdit check skips
     * everything before bindViews has run, since the other fields would be null too.
     */
    public void clearFields() {
        if (null != nameEdit) {
            nameEdit.setText("");
            idNumberEdit.setText("");
            phoneEdit.setText("");
            codeEdit.setText("");
            cardGroup.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
        }
    }


    /**
     * 259 is the request code both camera buttons use. The result's contentType decides which side
     * the photo is. A result without a type, or one that was cancelled, is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK
                && requestCode == 259) {
            if (data != null) {
                String type = data.getStringExtra("contentType");
                String path = data.getStringExtra("outputFilePath");
                if (!TextUtils.isEmpty(type)) {
                    handleCardImage(type, path);
                }
            }
        }
    }

    /**
     * Maps the camera type to the OCR side string; any other type leaves side empty. In the
     * callback, each side checks its own required fields. The card group is shown only when both
     * sides are recognized. If the other side has a photo but no result, that side's failure tip
     * is shown again. If the other side has no photo yet, the tip is hidden.
     */
    public final void handleCardImage(String type, String path) {
        String side = "";
        if ("IDCardFront".equals(type)) {
            side = "front";
        } else if ("IDCardBack".equals(type)) {
            side = "back";
        }
        recognizeIdCard(side, path, new OnCardRecognizedListener() {
            @Override
            public void onCardRecognized(IDCardResult result) {
                // The OCR reply can arrive after the fragment is detached. Without an activity,
                // Glide and the views must not be touched.
                if (getActivity() == null) return;
                if ("IDCardBack".equals(type)) {
                    // A back page counts only when both the sign date and the expiry date are
                    // present, non-empty and not "无". Any miss clears backResult, so an older good
                    // result cannot be combined with a bad retake.
                    if (null == result || null == result.getSignDate() || TextUtils.isEmpty(result.getSignDate().toString()) || "无".equals(result.getSignDate().toString())
                            || null == result.getExpiryDate() || TextUtils.isEmpty(result.getExpiryDate().toString()) || "无".equals(result.getExpiryDate().toString())) {
                        backResult = null;
                        cardGroup.setVisibility(View.GONE);
                        tipText.setVisibility(View.VISIBLE);
                        tipText.setText("未能检测到国徽页,请确保证件无遮挡");
                    } else {
                        backResult = result;
                        if (null != frontResult) {
                            cardGroup.setVisibility(View.VISIBLE);
                            tipText.setVisibility(View.GONE);
                            // The name and number always come from frontResult, whichever side
                            // finished last. This overwrites any edits made earlier in the text
                            // views.
                            nameText.setText(frontResult.getName().toString());
                            idNumberText.setText(frontResult.getIdNumber().toString());
                        } else {
                            if (!StringUtils.isEmpty(frontPath)) {
                                cardGroup.setVisibility(View.GONE);
                                tipText.setVisibility(View.VISIBLE);
                                tipText.setText("未能检测到身份页,请确保证件无遮挡");
                            } else {
                                tipText.setVisibility(View.GONE);
                            }
                        }
                    }
                    // The image and path are stored after the branches above, so they update on
                    // both success and failure.
                    Glide.with(getActivity()).load(path).into(backImage);
                    backPath = path;
                    recognizing = false;
                } else if ("IDCardFront".equals(type)) {
                    // A front page counts only when a non-empty name other than "无" was read. The
                    // number is not checked here.
                    if (null == result || null == result.getName() || TextUtils.isEmpty(result.getName().toString()) || "无".equals(result.getName().toString())) {
                        frontResult = null;
                        cardGroup.setVisibility(View.GONE);
                        tipText.setVisibility(View.VISIBLE);
                        tipText.setText("未能检测到身份页,请确保证件无遮挡");
                    } else {
                        frontResult = result;
                        if (null != backResult) {
                            tipText.setVisibility(View.GONE);
                            cardGroup.setVisibility(View.VISIBLE);
                            nameText.setText(result.getName().toString());
                            idNumberText.setText(result.getIdNumber().toString());
                        } else {
                            // Front succeeded but back is missing. A stored backPath means a back
                            // photo was taken and failed, so its tip is put back up.
                            if (!StringUtils.isEmpty(backPath)) {
                                cardGroup.setVisibility(View.GONE);
                                tipText.setVisibility(View.VISIBLE);
                                tipText.setText("未能检测到国徽页,请确保证件无遮挡");
                            } else {
                                tipText.setVisibility(View.GONE);
                            }
                        }
                    }
                    Glide.with(getActivity()).load(path).into(frontImage);
                    frontPath = path;
                    recognizing = false;
                }
            }
        });
    }

    /**
     * Builds the OCR request for one side with direction detection on and the given image quality
     * value. The listener is called only for a non-null result. On an error the listener is not
     * called, so the stored result and path for that side stay as they were.
     */
    public void recognizeIdCard(String side, String path, OnCardRecognizedListener listener) {
        IDCardParams param = new IDCardParams();
        File file = new File(path);
        param.setImageFile(file);
        param.setIdCardSide(side);
        param.setDetectDirection(true);
        param.setImageQuality(20);

        OCR.getInstance(getActivity()).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    if (listener != null) {
                        listener.onCardRecognized(result);
                    }
                }
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                // Shows the tip view and hides the card group. The tip keeps whatever text it last
                // had, because onError sets no text.
                if (null != tipText) {
                    tipText.setVisibility(View.VISIBLE);
                    cardGroup.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 身份证认证
     */
    public final void submitAuthentication() {
        // The body mixes sources. Birthday, gender, ethnicity and address come from frontResult;
        // the dates and issuing authority come from backResult. Name and number come from the text
        // views, so user edits replace the OCR values. The phone and code come from the edit
        // fields. A JSONException is only printed, so a partly filled object would still be sent.
        final String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/account/idCard";
        HashMap<String, String> params = new HashMap<>();
        JSONObject json = new JSONObject();
        try {
            json.put("beginTime", backResult.getSignDate().toString());
            json.put("birthDate", frontResult.getBirthday().toString());
            json.put("cardNumber", idNumberText.getText().toString());
            json.put("cardType", "1");
            json.put("endTime", backResult.getExpiryDate().toString());
            json.put("gender", frontResult.getGender().toString());
            json.put("name", nameText.getText().toString());
            json.put("nation", frontResult.getEthnic().toString());
            // Index 0 holds the front image URL and index 1 the back image URL. This
            // needs exactly two URLs, so it must only run from the upload callback in
            // uploadCardImages. It also needs non-null frontResult and backResult.
            json.put("negativeUrl", imageUrls.get(0));
            json.put("organ", backResult.getIssueAuthority().toString());
            json.put("phoneNumber", phoneEdit.getText().toString());
            json.put("place", frontResult.getAddress().toString());
            // positiveUrl reads slot 1, the second slot filled by uploadCardImages.
            json.put("positiveUrl", imageUrls.get(1));
            json.put("verificationCode", codeEdit.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = String.valueOf(json);
        // params is always empty here; only the JSON string carries data.
        HttpClient.getInstance().post(url, jsonStr, true, new HttpResCallback(getActivity(), url, params) {
            @Override
            public void onError(String error) {
                // The loading dialog was opened by uploadCardImages. It is closed on every
                // outcome, before the detached check, so it never stays on screen.
                LoadingDialog3.dismiss();
                if (getActivity() == null)
                    return;
                AppUtils.showToast(getActivity(), error, 2);
            }

            @Override
            public void onSuccess(HttpRes data) {
                LoadingDialog3.dismiss();
                if (getActivity() == null)
                    return;
                // A success with a non-empty data string moves to the next step. A success with an
                // empty string is reported with a toast and moves nowhere.
                if (data.isSuccess()) {
                    if (!StringUtils.isEmpty(data.getData())) {
                        notifyNext(data.getData());
                    } else {
                        AppUtils.showToast(getActivity(), "获取人脸识别链接失败", 2);
                    }
                } else {
                    // For code 999, errorInfo must be JSON with title and content, which are shown
                    // in AuthenticResultActivity as a failure page (type 0) that returns to the
                    // main screen. Empty errorInfo returns without any message. Text that does not
                    // parse is shown raw as a toast.
                    if ("999".equals(data.getErrorCode())){
                        try {
                            String errorInfo = data.getErrorInfo();
                            if (StringUtils.isEmpty(errorInfo)){
                                return;
                            }
                            JSONObject object = new JSONObject(errorInfo);
                            Bundle ext = new Bundle();
                            ext.putInt("type", 0);
                            ext.putString("result", object.getString("title"));
                            ext.putString("tip", object.getString("content"));
                            ext.putBoolean("isBackToMain", true);
                            ActivityNavigator.start(getActivity(), AuthenticResultActivity.class, ext);
                        } catch (JSONException e) {
                            AppUtils.showToast(getActivity(), data.getErrorInfo(), 2);
                            e.printStackTrace();
                        }
                    }else if ("998".equals(data.getErrorCode())){
                        Bundle ext = new Bundle();
                        ext.putString("info",data.getErrorInfo());
                        ActivityNavigator.start(getActivity(), AuthenticSyncActivity.class,ext);
                    }else {
                        AppUtils.showToast(getActivity(), data.getErrorInfo(), 2);
                    }
                }
            }
        });
    }

    /**
     * 上传证件照到服务器
     */
    public final void uploadCardImages() {
        // Opens the dialog that submitAuthentication's callbacks or an upload failure below will
        // close. The file list is front first, then back.
        LoadingDialog3.show(getActivity());
        List<String> files = new ArrayList<>();
        files.add(frontPath);
        files.add(backPath);
        // Cleared before each upload so a retry does not keep URLs from an earlier attempt. One
        // empty slot per file keeps the URLs in file order.
        imageUrls.clear();
        for (int i = 0; i < files.size(); i++) {
            imageUrls.add(null);
        }
        QiniuUploader.uploadFiles(getActivity(), files, new QiniuUploader.UploadCallback() {
            @Override
            public void complete(File file, String url) {
                // Uploads can finish in any order, so each URL's slot comes from comparing the
                // finished file with frontPath. A match goes to 0, and anything else goes to 1.
                // Example: back finishes first, giving [null, urlB] and no submit; front then
                // gives [urlA, urlB], and the submit fires.
                int index = new File(frontPath).getAbsolutePath().equals(file.getAbsolutePath()) ? 0 : 1;
                imageUrls.set(index, url);
                // Fires once, when the last empty slot is filled.
                if (!imageUrls.contains(null)) {
                    submitAuthentication();
                }
            }

            @Override
            public void serverError() {
                AppUtils.showToast(getActivity(), "请求服务器失败，请稍后再试", 2);
                LoadingDialog3.dismiss();
            }

            @Override
            public void error() {
                AppUtils.showToast(getActivity(), "请求服务器失败，请稍后再试", 2);
                LoadingDialog3.dismiss();
            }

            @Override
            public void noToken() {
                AppUtils.showToast(getActivity(), "请求服务器失败，请稍后再试", 2);
                LoadingDialog3.dismiss();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with no parent, so the root's layout params are not resolved against a
        // container.
        View view = inflater.inflate(R.layout.fragment_authentic_card, null);
        bindViews(view);
        return view;
    }

    /**
     * Looks up every view. It must run before onViewCreated, whose listeners use these fields. The
     * four edit fields also get fake bold text.
     */
    public final void bindViews(View view) {
        frontImage = view.findViewById(R.id.iv_show_id_photo_front);
        frontButton = view.findViewById(R.id.iv_auto_rec_front);
        backImage = view.findViewById(R.id.iv_show_id_photo_back);
        backButton = view.findViewById(R.id.iv_auto_rec_back);
        tipText = view.findViewById(R.id.tv_id_rec);
        cardGroup = view.findViewById(R.id.cl_id_photo);
        nameEdit = view.findViewById(R.id.et_id_name);
        nameEdit.getPaint().setFakeBoldText(true);//设置加粗
        nameText = view.findViewById(R.id.tv_id_name);
        idNumberEdit = view.findViewById(R.id.et_id_number);
        idNumberEdit.getPaint().setFakeBoldText(true);//设置加粗
        idNumberText = view.findViewById(R.id.tv_id_number);
        phoneEdit = view.findViewById(R.id.et_phone);
        phoneEdit.getPaint().setFakeBoldText(true);//设置加粗
        codeEdit = view.findViewById(R.id.et_code);
        codeEdit.getPaint().setFakeBoldText(true);//设置加粗
        nameEditButton = view.findViewById(R.id.tv_eidt_name);
        idEditButton = view.findViewById(R.id.tv_eidtnumber);
        sendCodeButton = view.findViewById(R.id.tv_auto_rec);
        submitButton = view.findViewById(R.id.tv_authen_commit);
    }

    /**
     * Wires all listeners. onCreateView has already called bindViews, so every view field is set.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        frontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                if (getActivity() == null) return;
                // Without camera permission it only asks for it, with request code 100, and opens
                // no camera. The user has to tap again once permission is granted.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    if (!EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA)) {
                        EasyPermissions.requestPermissions(getActivity(), "请求获取照相机权限", 100, Manifest.permission.CAMERA);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), CameraActivity.class);
                    // Each tap creates a new photo file, so a front photo and a back photo do not
                    // share one path. uploadCardImages needs distinct paths to tell them apart.
                    File photoFile = MediaFileUtils.createPhotoFile(JJSApplication.getInstance2());
                    intent.putExtra("outputFilePath", photoFile.getAbsolutePath());
                    intent.putExtra("contentType", "IDCardFront");
                    // 259 ties this result to onActivityResult. The side comes back in
                    // contentType.
                    startActivityForResult(intent, 259);
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                if (getActivity() == null) return;
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    if (!EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA)) {
                        EasyPermissions.requestPermissions(getActivity(), "请求获取照相机权限", 100, Manifest.permission.CAMERA);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), CameraActivity.class);
                    File photoFile = MediaFileUtils.createPhotoFile(JJSApplication.getInstance2());
                    intent.putExtra("outputFilePath", photoFile.getAbsolutePath());
                    intent.putExtra("contentType", "IDCardBack");
                    startActivityForResult(intent, 259);
                }
            }
        });

        nameEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                // Acts only while the button label is "修改". It swaps the text view for a prefilled
                // edit field, focuses it, hides the button and attaches the focus listener that
                // swaps back.
                if ("修改".equals(nameEditButton.getText().toString())) {
                    nameEdit.setVisibility(View.VISIBLE);
                    nameText.setVisibility(View.GONE);
                    nameEdit.setText(nameText.getText().toString());
                    nameEdit.requestFocus();
                    nameEditButton.setVisibility(View.GONE);
                    nameEdit.setOnFocusChangeListener(nameFocusListener);
                }
                // Runs whether or not the branch above ran, so the submit state is checked again
                // on every tap.
                submitButton.setEnabled(validateInputs(false));
            }
        });

        // Assigned after the click listener that attaches it. That works because the click reads
        // the field when it runs, not when it was created.
        nameFocusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only loss of focus ends the edit. It copies the edited text into the text view,
                // restores the button and detaches itself.
                if (!hasFocus) {
                    nameEdit.setVisibility(View.GONE);
                    nameText.setVisibility(View.VISIBLE);
                    nameText.setText(nameEdit.getText().toString());
                    nameEditButton.setText("修改");
                    AppUtils.showToast(getActivity(), "修改成功", 2);
                    nameEditButton.setVisibility(View.VISIBLE);
                    submitButton.setEnabled(validateInputs(false));
                    nameEdit.setOnFocusChangeListener(null);
                }
            }
        };

        idEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                if ("修改".equals(idEditButton.getText().toString())) {
                    idNumberEdit.setVisibility(View.VISIBLE);
                    idNumberText.setVisibility(View.GONE);
                    idNumberEdit.setText(idNumberText.getText().toString());
                    idNumberEdit.requestFocus();
                    idEditButton.setVisibility(View.GONE);
                    idNumberEdit.setOnFocusChangeListener(idFocusListener);
                }
                submitButton.setEnabled(validateInputs(false));
            }
        });

        // Copies the edited number back into the text view, restores the button and detaches
        // itself.
        idFocusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                idNumberEdit.setVisibility(View.GONE);
                idNumberText.setVisibility(View.VISIBLE);
                idNumberText.setText(idNumberEdit.getText().toString());
                idEditButton.setText("修改");
                AppUtils.showToast(getActivity(), "修改成功", 2);
                idEditButton.setVisibility(View.VISIBLE);
                submitButton.setEnabled(validateInputs(false));
                idNumberEdit.setOnFocusChangeListener(null);
            }
        };

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                // Only an empty phone field is refused; the number's format is not checked here.
                if (StringUtils.isEmpty(phoneEdit.getText().toString())) {
                    AppUtils.showToast(getActivity(), "请输入手机号码", 2);
                } else {
                    sendVerificationCode();
                }
            }
        });

        // Closes both edit fields first and copies any non-empty edit into its text view.
        // Validation and submitAuthentication read the text views. An empty edit leaves the
        // earlier OCR text in place.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                nameEdit.setOnFocusChangeListener(null);
                nameEdit.setVisibility(View.GONE);
                nameText.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(nameEdit.getText().toString())) {
                    nameText.setText(nameEdit.getText().toString());
                }
                nameEditButton.setText("修改");
                nameEditButton.setVisibility(View.VISIBLE);

                idNumberEdit.setVisibility(View.GONE);
                idNumberText.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(idNumberEdit.getText().toString())) {
                    idNumberText.setText(idNumberEdit.getText().toString());
                }
                idEditButton.setText("修改");
                idEditButton.setVisibility(View.VISIBLE);
                idNumberEdit.setOnFocusChangeListener(null);

                // Passing true makes the first failing check show a toast. Only a full pass starts
                // the upload, which then chains into the submit.
                if (validateInputs(true)) {
                    uploadCardImages();
                }
            }
        });

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Enables submit when the edited name, the shown number, the phone and the code
                // are all non-empty. Unlike validateInputs, it does not require both OCR results.
                if (StringUtils.isEmpty(editable.toString())
                        || StringUtils.isEmpty(idNumberText.getText().toString())
                        || StringUtils.isEmpty(phoneEdit.getText().toString())
                        || StringUtils.isEmpty(codeEdit.getText().toString())) {
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setEnabled(true);
                }
            }
        });
        idNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same rule as the name watcher, but it reads the name from the text view and the
                // number from this field.
                if (StringUtils.isEmpty(nameText.getText().toString())
                        || StringUtils.isEmpty(editable.toString())
                        || StringUtils.isEmpty(phoneEdit.getText().toString())
                        || StringUtils.isEmpty(codeEdit.getText().toString())) {
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setEnabled(true);
                }
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This watcher checks the name and number text views together with the phone
                // and the code.
                if (StringUtils.isEmpty(nameText.getText().toString())
                        || StringUtils.isEmpty(idNumberText.getText().toString())
                        || StringUtils.isEmpty(editable.toString())
                        || StringUtils.isEmpty(codeEdit.getText().toString())) {
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setEnabled(true);
                }
            }
        });
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Defers to validateInputs, so in this watcher both OCR results are also required
                // and the phone is not checked.
                submitButton.setEnabled(validateInputs(false));
            }
        });
    }

    /**
     * 验证输入项
     */
    public final boolean validateInputs(boolean tip) {
        if (null == frontResult || null == backResult) {
            return false;
        }
        if (StringUtils.isEmpty(nameText.getText().toString())) {
            if (tip) {
                AppUtils.showToast(getActivity(), "请输入证件姓名", 2);
            }
            return false;
        }
        if (StringUtils.isEmpty(idNumberText.getText().toString())) {
            if (tip) {
                AppUtils.showToast(getActivity(), "请输入证件号码", 2);
            }
            return false;
        }
        if (StringUtils.isEmpty(codeEdit.getText().toString())) {
            if (tip) {
                AppUtils.showToast(getActivity(), "请输入验证码", 2);
            }
            return false;
        }
        return true;
    }

    /**
     * 发送短信验证码
     */
    public final void sendVerificationCode() {
        // Sends the phone with area code 86 and smsType "1". Only a successful reply starts the
        // countdown. The button stays enabled until the first tick a second later, so a second tap
        // in that window sends again.
        LoadingDialog3.show(getActivity());
        final String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/login/sendSmsCode";
        HashMap<String, String> params = new HashMap<>();
        JSONObject json = new JSONObject();
        try {
            json.put("areaCode", "86");
            json.put("mobile", phoneEdit.getText().toString());
            json.put("smsType", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = String.valueOf(json);
        HttpClient.getInstance().post(url, jsonStr, true, new HttpResCallback(getActivity(), url, params) {
            @Override
            public void onError(String error) {
                LoadingDialog3.dismiss();
                AppUtils.showToast(getActivity(), error, 2);
            }

            @Override
            public void onSuccess(HttpRes res) {
                LoadingDialog3.dismiss();
                if (res.isSuccess()) {
                    countdown = 60;
                    handler.sendEmptyMessageDelayed(1, 1000);
                    AppUtils.showToast(getActivity(), "验证码已发送，请查收", 2);
                } else {
                    AppUtils.showToast(getActivity(), res.getErrorInfo(), 2);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener. Passing null turns forwarding off.
     */
    public void setOnFragmentNextListener(OnFragmentNextListener listener) {
        this.nextListener = listener;
    }

    public final void notifyNext(String uri) {
        if (nextListener != null) {
            nextListener.onNext(uri);
        }
    }

    @Override
    public void onDestroy() {
        // Drops pending countdown ticks so the handler does not touch the button after the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
