/*
 * Binds each view of the phone registration layout to the matching package-visible field of
 * PhoneRegistFragment, and routes taps on five of those views to the fragment's click methods.
 * inject looks up every view by id through the ButterKnife finder and casts it to the field's
 * type. For each clickable view it also installs a listener that calls back into the same target.
 * reset clears the same nine fields, so the fragment stops holding the views after they are
 * released.
 */
package com.tortelio.android.User.Fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tortelio.android.CustomUI.BoldTextView;
import com.tortelio.android.CustomUI.TitleView;
import com.tortelio.android.R;

public class PhoneRegistFragment$$ViewInjector {
  /**
   * Each findRequiredView call gets a description naming the field, and the method where there is
   * one, so a missing id is reported in terms of the target's members. The target is final because
   * the anonymous listeners capture it.
   */
  public static void inject(ButterKnife.Finder finder, final PhoneRegistFragment target, Object source) {
    View view;
    // The single local view is reused for every lookup. Each cast must match the layout's widget
    // type, or a ClassCastException is thrown here.
    view = finder.findRequiredView(source, R.id.regist_name, "field 'mEdtPhoneNumber'");
    target.mEdtPhoneNumber = (EditText) view;
    view = finder.findRequiredView(source, R.id.regist_vertify, "field 'mEdtVertifyCode'");
    target.mEdtVertifyCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.mesPass, "field 'mTxtGetVertift' and method 'clickMesPass'");
    target.mTxtGetVertift = (BoldTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.clickMesPass();
        }
      });
    view = finder.findRequiredView(source, R.id.user_regist, "field 'mBtnPhoneRegist' and method 'clickUserRegist'");
    target.mBtnPhoneRegist = (BoldTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.clickUserRegist();
        }
      });
    view = finder.findRequiredView(source, R.id.cancel1, "field 'cancel1' and method 'clickCancel1'");
    target.cancel1 = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.clickCancel1();
        }
      });
    view = finder.findRequiredView(source, R.id.cancel2, "field 'cancel2' and method 'clickCancel2'");
    target.cancel2 = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.clickCancel2();
        }
      });
    view = finder.findRequiredView(source, R.id.cbxAgreement, "field 'cbxAgreement'");
    target.cbxAgreement = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.agreement, "field 'agreement' and method 'clickAgreement'");
    target.agreement = (BoldTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.clickAgreement();
        }
      });
    view = finder.findRequiredView(source, R.id.custom_toolbar, "field 'customToolbar'");
    target.customToolbar = (TitleView) view;
  }

  /**
   * Nulls exactly the nine fields that inject assigns. Listeners already set on the views still
   * reference the target.
   */
  public static void reset(PhoneRegistFragment target) {
    target.mEdtPhoneNumber = null;
    target.mEdtVertifyCode = null;
    target.mTxtGetVertift = null;
    target.mBtnPhoneRegist = null;
    target.cancel1 = null;
    target.cancel2 = null;
    target.cbxAgreement = null;
    target.agreement = null;
    target.customToolbar = null;
  }
}
