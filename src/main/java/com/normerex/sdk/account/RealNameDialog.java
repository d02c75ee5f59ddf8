/*
 * Non-cancelable dialog that collects a real name and ID number after sign-in or before payment,
 * then continues the flow named by action. Confirm validates both fields locally and starts a
 * BindIdCardTask. That task reads realName, idCard and signInResult back from this dialog and, on
 * success, sets verified and calls finishAction. Skip calls finishAction directly with verified
 * still false, so a login still completes but a payment is refused.
 */
package com.normerex.sdk.account;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.normerex.sdk.NGSdkManager;
import com.normerex.sdk.manager.AnalyticsManager;
import com.normerex.sdk.base.BaseDialog;
import com.normerex.sdk.domain.Order;
import com.normerex.sdk.domain.SignInResult;
import com.normerex.sdk.pay.PayActivity;
import com.normerex.sdk.utils.ResourceLookup;
import com.normerex.sdk.utils.ToastUtil;
import com.normerex.sdk.utils.ValidateUtil;
import com.normerex.sdk.view.EditTextWithClear;

public final class RealNameDialog extends BaseDialog implements View.OnClickListener {
    SignInResult signInResult;
    private Order order;
    private String payChannel;
    private String action;

    /**
     * Set only by BindIdCardTask on a successful reply; finishAction reads it to decide whether
     * payment may start.
     */
    boolean verified = false;

    private RealNameDialog(Context context, SignInResult result, Order order,
                           String payChannel, String action) {
        super(context);
        this.signInResult = result;
        this.order = order;
        this.payChannel = payChannel;
        this.action = action;
    }

    public static void showRealNameDialog(Context context, SignInResult result,
                                          Order order, String channel, String action) {
        new RealNameDialog(context, result, order, channel, action).show();
    }

    /**
     * Login proceeds whether or not the user is verified; pay proceeds only when verified; any
     * other action string only reports analytics. The dialog is not dismissed here.
     */
    final void finishAction() {
        if ("login".equals(action)) {
            NGSdkManager.getInstance().onSignInSuccess();
        } else if ("pay".equals(action)) {
            if (verified) {
                PayActivity.start(context, payChannel, order);
            } else {
                ToastUtil.def("实名认证未通过，支付失败", context);
            }
        }
        // Runs for every action, including unrecognised ones and the refused-payment case.
        AnalyticsManager.getInstance().report();
    }

    @Override
    protected final int getLayoutId() {
        return ResourceLookup.getLayoutId(context, "vxinyou_dialog_realname_registration");
    }

    private EditText realNameEt;
    private EditText idCardEt;
    private Button skipBtn;
    private Button confirmBtn;
    private ImageView backIv;
    /**
     * Package-private so BindIdCardTask can read the trimmed values when it builds the request.
     */
    String realName;
    String idCard;

    @Override
    public final void onClick(View view) {
        if (view.getId() == confirmBtn.getId()) {
            realName = realNameEt.getText().toString().trim();
            idCard = idCardEt.getText().toString().trim();
            // Checks run in order: both fields non-empty, then name format, then ID format. Only
            // the first failing check shows a toast, and no request is sent.
            if (!TextUtils.isEmpty(realName) && !TextUtils.isEmpty(idCard)) {
                if (!ValidateUtil.isValidRealName(realName)) {
                    ToastUtil.def(
                            "姓名格式不合法\n长度应为2至6个汉字",
                            context);
                } else {
                    if (!ValidateUtil.isValidIdCard(idCard)) {
                        ToastUtil.def(
                                "身份证不合法，请输入正确的身份证号码",
                                context);
                    } else {
                        // The thread-pool executor lets this request run alongside other
                        // AsyncTasks instead of queuing behind them on the default serial
                        // executor.
                        new BindIdCardTask(RealNameDialog.this, context).executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            } else {
                ToastUtil.def("姓名或身份证号不能为空", context);
            }
        } else if (view.getId() == skipBtn.getId()) {
            finishAction();
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back presses and outside taps cannot close the dialog, so the user must confirm or skip.
        setCancelable(false);

        realNameEt = (EditTextWithClear) findViewByName("vxinyou_realname_et");
        idCardEt = (EditTextWithClear) findViewByName("vxinyou_idcard_et");
        skipBtn = (Button) findViewByName("vxinyou_skip_btn");
        confirmBtn = (Button) findViewByName("vxinyou_confirm_btn");

        skipBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        // The close icon is hidden, so only the skip and confirm buttons are visible.
        findViewByName("vxinyou_back_iv").setVisibility(View.INVISIBLE);
        backIv = (ImageView) findViewByName("vxinyou_back_iv");
        backIv.setImageResource(ResourceLookup.getDrawableId(context, "vxinyou_icon_close_new"));
        backIv.setOnClickListener(this);

        TextView titleTv = (TextView) findViewByName("vxinyou_title_tv");
        titleTv.setText("实名登记");
        titleTv.getPaint().setFakeBoldText(true);
    }
}
