/*
 * Signs a user in with account and password, or opens a QR scanner. On create it asks for camera,
 * storage and audio permissions and fills both fields from saved values. Login runs two requests
 * in sequence: the login call with an MD5 hash of the password, then a token request for the
 * returned user id. A loading dialog stays up across both and is dismissed on each final outcome.
 * On success the token and user are saved, and the user type decides whether the teacher or
 * student home screen opens.
 */
package com.cyrevel.hcpapplication.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.king.zxing.CaptureActivity;
import com.waterfairy.utils.PermissionUtils;
import com.cyrevel.hcpapplication.R;
import com.cyrevel.hcpapplication.base.BaseActivity;
import com.cyrevel.hcpapplication.bean.UserBean;
import com.cyrevel.hcpapplication.http.BaseCallback;
import com.cyrevel.hcpapplication.http.HttpResultCode;
import com.cyrevel.hcpapplication.http.RetrofitRequest;
import com.cyrevel.hcpapplication.http.response.BaseResponseNew;
import com.cyrevel.hcpapplication.utils.LoadingDialog;
import com.cyrevel.hcpapplication.utils.MD5Utils;
import com.cyrevel.hcpapplication.utils.ShareUtils;
import com.cyrevel.hcpapplication.utils.ToastUtils;

public class LoginActivity extends BaseActivity {


    @BindView(R.id.edit_account)
    EditText editAccount;
    @BindView(R.id.edit_pwd)
    EditText editPwd;
    @BindView(R.id.img_login)
    ImageView imgLogin;
    @BindView(R.id.img_ewm)
    ImageView imgEwm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initView();
        // Request code 1001 is not handled in this class; the permission result only affects later
        // camera and recording use.
        PermissionUtils.requestPermissionList(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 1001);
    }


    private void initView() {
        // Prefills the fields from ShareUtils; after a successful login the saved password is an
        // empty string, so only the account comes back filled.
        editAccount.setText(ShareUtils.getUserName());
        editPwd.setText(ShareUtils.getPassWord());
    }

    @OnClick({R.id.img_login, R.id.img_ewm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_login:
                String userCode = editAccount.getText().toString();
                String userPwd = editPwd.getText().toString();
                // Empty account or password shows a toast and sends nothing; the account is
                // checked first, so only one message appears.
                if (TextUtils.isEmpty(userCode)) {
                    ToastUtils.show("账号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(userPwd)) {
                    ToastUtils.show("密码不能为空");
                    return;
                }
                login(userCode, userPwd);
                break;
            case R.id.img_ewm:
                Intent intent = new Intent(this, CaptureActivity.class);
                // Request code 10086 pairs this launch with the check in onActivityResult.
                startActivityForResult(intent, 10086);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null intent are checked, not resultCode; the scanned
        // text is only shown as a toast.
        if (requestCode == 10086 && data != null) {
            String result = data.getStringExtra("SCAN_RESULT");
            ToastUtils.show(result);
        }
    }

    private void login(final String account, final String pwd) {
        LoadingDialog loadingDialog = showLoading();
        // The dialog cannot be dismissed by tapping outside it or by Back, so the user waits for
        // one of the dismissLoading calls.
        loadingDialog.setCanClickBGDismiss(false);
        loadingDialog.setCancelable(false);
        RetrofitRequest.getInstance().getNormalRetrofit().login(account, MD5Utils.getMD5Code(pwd)).enqueue(new BaseCallback<BaseResponseNew<UserBean>>() {
            @Override
            public void onSuccess(BaseResponseNew<UserBean> response) {
                // The loading dialog is left open here; getToken dismisses it on both its success
                // and failure paths.
                getToken(response.getData(), account, pwd);
            }

            @Override
            public void onFailed(int code, String message) {
                dismissLoading();
                // The wrong-password result code gets a fixed message; any other failure shows the
                // server's message as given.
                if (code == HttpResultCode.HTTP_RESULT_ERROR_PW) {
                    ToastUtils.show("账号或密码错误");
                } else {
                    ToastUtils.show(message);
                }
            }
        });
    }

    private void getToken(final UserBean userBean, final String userCode, final String password) {

        RetrofitRequest.getInstance().getNormalRetrofit().accessToken(userBean.getUserId(), "zllex-client-mobile", ShareUtils.getDeviceId()).enqueue(new BaseCallback<BaseResponseNew<String>>(toString()) {
            @Override
            public void onSuccess(BaseResponseNew<String> response) {
                dismissLoading();
                // The token is stored under the user id before the login state is set to true.
                ShareUtils.saveToken(userBean.getUserId(), response.getData());
                ShareUtils.saveLoginState(true);
                ShareUtils.savePassword("");
                ShareUtils.saveUserName(userCode);
                ShareUtils.saveUserBean(userBean);
                ShareUtils.saveSavePWState(true);
                Intent intent = new Intent();
                // Only the exact string "teacher" opens TeacherHomeActivity; any other type,
                // including null, goes to HomeActivity.
                if (TextUtils.equals("teacher", userBean.getUserType())) {
                    intent.setClass(LoginActivity.this, TeacherHomeActivity.class);

                } else {
                    intent.setClass(LoginActivity.this, HomeActivity.class);
                }

                startActivity(intent);
                // Finishing the login screen keeps Back on the home screen from returning to it.
                finishWithNoAnim();
            }

            @Override
            public void onFailed(int code, String message) {
                // A failed token request only closes the dialog, so the user stays on this screen
                // with nothing saved.
                dismissLoading();
            }
        });

    }
}
