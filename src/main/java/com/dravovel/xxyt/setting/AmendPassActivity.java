/*
 * Password change screen. LoadFram builds the form and wires the submit button, and InitView sends
 * users who are not logged in to LoginActivity and closes this screen. submit checks the input
 * locally, then posts the phone number, old password and new password to /user/updatePassword. On
 * success the saved login password is updated only if one was stored, and the screen closes;
 * otherwise the server's des text or a generic failure message is shown.
 */
package com.dravovel.xxyt.setting;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dravovel.xxyt.R;
import com.dravovel.xxyt.common.CActivity;
import com.dravovel.xxyt.constant.Constants;
import com.dravovel.xxyt.http.HttpClentLinkNet;
import com.dravovel.xxyt.mycloudbox.LoginActivity;
import com.dravovel.xxyt.util.SharePreferenceDataUtil;
import com.dravovel.xxyt.util.StringUtils;
import com.dravovel.xxyt.view.DialogShow;
import com.dravovel.xxyt.view.SettingTopView;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码: the logged-in user's password is changed on the server (old one, new one twice).
 */
public class AmendPassActivity extends CActivity {

	private EditText oldPwd;
	private EditText newPwd;
	private EditText confirmPwd;

	@Override
	protected void setId() {
	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.amend_pass_activity);
		SettingTopView topView = (SettingTopView) findViewById(R.id.amend_top);
		topView.setBackTitle(this, "修改密码");
		oldPwd = (EditText) findViewById(R.id.amend_old_pwd);
		newPwd = (EditText) findViewById(R.id.amend_new_pwd);
		confirmPwd = (EditText) findViewById(R.id.amend_confirm_pwd);
		findViewById(R.id.amend_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	@Override
	protected void InitView() {
		// submit reads Constants.userMode.getPhone, so this screen needs a logged-in user with a
		// userMode.
		if (!Constants.isLogin || Constants.userMode == null) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
	}

	private void submit() {
		String old = oldPwd.getText().toString();
		final String pwd = newPwd.getText().toString();
		// An empty confirmation is caught by the mismatch check below. The only case this line
		// alone could miss, an empty new password, is already rejected here.
		if (StringUtils.isEmpty(old) || StringUtils.isEmpty(pwd)) {
			DialogShow.showMessage(this, "密码不能为空");
			return;
		}
		// Compared exactly as typed, without trimming, so a trailing space makes the two differ.
		if (!pwd.equals(confirmPwd.getText().toString())) {
			DialogShow.showMessage(this, "两次输入的新密码不一致");
			return;
		}
		AjaxParams params = new AjaxParams();
		params.put("mobileId", Constants.userMode.getPhone());
		params.put("oldPassword", old);
		params.put("newPassword", pwd);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(HttpClentLinkNet.BaseAddr + "/user/updatePassword", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						try {
							JSONObject o = new JSONObject(String.valueOf(t));
							// Any rt other than "1" shows des, which optString turns into "" when
							// the key is absent.
							if ("1".equals(o.optString("rt"))) {
								// The saved value is replaced only when one was already stored, so
								// a password is never saved for a user who had none saved.
								if (StringUtils.isNotEmpty(SharePreferenceDataUtil.getSharedStringData(AmendPassActivity.this, "loginpassword"))) {
									SharePreferenceDataUtil.setSharedStringData(AmendPassActivity.this, "loginpassword", pwd);
								}
								DialogShow.showMessage(AmendPassActivity.this, "密码修改成功");
								finish();
							} else {
								DialogShow.showMessage(AmendPassActivity.this, o.optString("des"));
							}
						} catch (JSONException e) {
							// An answer that is not JSON is shown with the same message as a
							// network failure.
							DialogShow.showMessage(AmendPassActivity.this, "密码修改失败");
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						DialogShow.showMessage(AmendPassActivity.this, "密码修改失败");
					}
				});
	}
}
