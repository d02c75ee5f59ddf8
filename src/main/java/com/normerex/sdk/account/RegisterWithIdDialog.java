/*
 * First step of the identity registration flow. It collects a real name, ID number and phone
 * number, validates them locally, and on success opens RegisterAccountDialog with the three
 * values. This dialog is not dismissed when the next one opens. Its own back icon dismisses it.
 */
package com.normerex.sdk.account;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.normerex.sdk.base.BaseDialog;
import com.normerex.sdk.utils.ResourceLookup;
import com.normerex.sdk.utils.ToastUtil;
import com.normerex.sdk.utils.ValidateUtil;

import java.util.regex.Pattern;

public final class RegisterWithIdDialog extends BaseDialog implements View.OnClickListener {
    private RegisterWithIdDialog(Context context) {
        super(context);
    }

    public static void showRegisterWithIdDialog(Context context) {
        new RegisterWithIdDialog(context).show();
    }

    @Override
    protected final int getLayoutId() {
        return ResourceLookup.getLayoutId(context, "vxinyou_dialog_register_70th_1");
    }

    private EditText realNameEt;
    private EditText idCardEt;
    private EditText telNumEt;
    private Button nextBtn;
    private ImageView backIv;

    /**
     * Private because the values are handed on as arguments rather than read back by another
     * class.
     */
    private String realName;
    private String idCard;
    private String telNum;

    @Override
    public final void onClick(View view) {
        if (view.getId() == nextBtn.getId()) {
            realName = realNameEt.getText().toString().trim();
            idCard = idCardEt.getText().toString().trim();
            telNum = telNumEt.getText().toString().trim();
            // All three fields must be non-empty before any format check runs; then name, ID and
            // phone are checked in that order.
            if (!TextUtils.isEmpty(realName) && !TextUtils.isEmpty(idCard) && !TextUtils.isEmpty(telNum)) {
                if (!ValidateUtil.isValidRealName(realName)) {
                    ToastUtil.centerL("姓名格式不合法\n长度应为2至6个汉字", context);
                } else if (!ValidateUtil.isValidIdCard(idCard)) {
                    ToastUtil.centerL("身份证不合法，请输入正确的身份证号码", context);
                } else if (!Pattern.compile("^((13[0-9])|(14[5|7])|(15([0-3]|[5-9]))|(166)|(17[013678])|(18[0-9])|(19[0-9]))\\d{8}$").matcher(telNum).matches()) {
                    ToastUtil.centerL("电话号码不合法，请输入正确的电话号码", context);
                } else {
                    // The trimmed values are passed on; the next dialog stages them before
                    // showing.
                    RegisterAccountDialog.showRegisterAccountDialog(context, realName, idCard, telNum);
                }
            } else {
                ToastUtil.def("姓名、身份证号码和电话号码不能为空", context);
            }
        } else if (view.getId() == backIv.getId()) {
            dismiss();
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        realNameEt = (EditText) findViewByName("vxinyou_real_name_et");
        idCardEt = (EditText) findViewByName("vxinyou_id_card_et");
        telNumEt = (EditText) findViewByName("vxinyou_tel_num_et");
        nextBtn = (Button) findViewByName("vxinyou_next_btn");
        backIv = (ImageView) findViewByName("vxinyou_back_iv");

        TextView titleTv = (TextView) findViewByName("vxinyou_title_tv");
        titleTv.setText("用户注册");
        titleTv.getPaint().setFakeBoldText(true);

        nextBtn.setOnClickListener(this);
        backIv.setOnClickListener(this);
    }
}
