/*
 * Butter Knife binding for GroupAdminBlacklistActivity. The constructor finds each view in source,
 * stores it in the activity's public fields, and routes clicks on the add-people and back views to
 * the activity's onClick through debouncing listeners. unbind clears those fields and listeners,
 * and a second call throws IllegalStateException.
 */
package com.belvelor.android.us.addressbook;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class GroupAdminBlacklistActivity_ViewBinding<T extends GroupAdminBlacklistActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept so that unbind can detach their listeners after the activity's
   * fields are cleared.
   */
  private View addPeopleView;

  private View backView;

  public GroupAdminBlacklistActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type, and the
    // quoted description names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.appCompatEditText = Utils.findRequiredViewAsType(source, R.id.et_search_input, "field 'appCompatEditText'", AppCompatEditText.class);
    target.rlSearchResultLayout = Utils.findRequiredViewAsType(source, R.id.rl_search_result_layout, "field 'rlSearchResultLayout'", RelativeLayout.class);
    target.ivSearchIcon = Utils.findRequiredViewAsType(source, R.id.iv_search_icon, "field 'ivSearchIcon'", ImageView.class);
    target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'recyclerView2'", RecyclerView.class);
    target.tvSearchResuleTip = Utils.findRequiredViewAsType(source, R.id.tv_search_result_tip, "field 'tvSearchResuleTip'", TextView.class);
    // This lookup uses the title id from the com.iBookStar R class rather than cn.com.talktous.R.
    target.title = Utils.findRequiredViewAsType(source, com.iBookStar.R.id.title, "field 'title'", TextView.class);
    // add_people_text is both a field and a click target, so it is looked up once with
    // findRequiredView and then cast for the field.
    view = Utils.findRequiredView(source, R.id.add_people_text, "field 'addPeopleText' and method 'onClick'");
    target.addPeopleText = Utils.castView(view, R.id.add_people_text, "field 'addPeopleText'", TextView.class);
    addPeopleView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, so a double tap
    // launches the selection screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.appCompatEditText = null;
    target.rlSearchResultLayout = null;
    target.ivSearchIcon = null;
    target.recyclerView2 = null;
    target.tvSearchResuleTip = null;
    target.title = null;
    target.addPeopleText = null;

    // Detaching the listeners ends the views' references to the target, whose fields were nulled
    // above.
    addPeopleView.setOnClickListener(null);
    addPeopleView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
