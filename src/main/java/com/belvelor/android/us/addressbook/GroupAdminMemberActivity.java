/*
 * Shows a group's administrators in a five-column grid and, when the caller allows management,
 * appends "add" and "cut" control cells that open SwitchFriendsActivity. On each resume the
 * activity asks its presenter for the group's VIP info if none is held yet, and for the
 * administrator list otherwise. showGroupChatVipInfo stores the VIP info and then requests the
 * administrator list, and showAdminMembers renders whatever list it receives. Control cells appear
 * only once vipInfo is set, because its maximum manager count decides which ones are added.
 */
package com.belvelor.android.us.addressbook;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.belvelor.XActivity;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.kit.router.ActivityRouter;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.addressbook.adapter.GroupMembersAdapter;
import com.belvelor.android.us.addressbook.bean.GroupChatVipBean;
import com.belvelor.android.us.addressbook.present.GroupAdminMemberPrement;
import com.belvelor.android.us.room.bean.GroupChatMembersBean;
import com.belvelor.android.ui.widget.MaxLimitRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupAdminMemberActivity extends XActivity<GroupAdminMemberPrement> {

    @BindView(R.id.recyclerView)
    public MaxLimitRecyclerView recyclerView;

    /**
     * Comes from the "is_show_operation" extra, which defaults to false; when false, only
     * administrators are listed and no control cells are added.
     */
    private boolean showOperation;
    /**
     * Stays null until showGroupChatVipInfo runs; onResume checks it to choose which request to
     * make.
     */
    private GroupChatVipBean.GroupChatVipInfo vipInfo;
    private String groupId;

    private GroupMembersAdapter memberAdapter;

    @Override
    public GroupAdminMemberPrement createPresenter() {
        return new GroupAdminMemberPrement();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_admin_member;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        groupId = intent.getStringExtra("group_id");
        showOperation = intent.getBooleanExtra("is_show_operation", false);

    }

    @OnClick
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            finish();
        }
    }

    public void showGroupChatVipInfo(GroupChatVipBean.GroupChatVipInfo vipInfo) {
        // The info is stored before the request because showAdminMembers reads vipInfo to decide
        // on the control cells.
        this.vipInfo = vipInfo;
        getPresenter().getGroupAdministratorsFromNet(groupId);
    }

    /**
     * 显示群管理员
     *
     * @param administratorList
     */
    public void showAdminMembers(List<GroupChatMembersBean> administratorList) {

        // Only the first call sets up the adapter, grid and click callback; later calls just
        // replace the data.
        if (memberAdapter == null) {
            memberAdapter = new GroupMembersAdapter(this);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
            recyclerView.setAdapter(memberAdapter);
            memberAdapter.setRecItemClick(new RecyclerItemCallback<GroupChatMembersBean, GroupMembersAdapter.GroupMemberHolder>() {
                @Override
                public void onItemClick(int position, GroupChatMembersBean groupmember, int viewType, GroupMembersAdapter.GroupMemberHolder holder) {
                    // Control cells are told apart by their flag; real administrators have a null
                    // flag, so neither branch runs for them.
                    if ("add".equals(groupmember.getFlag())) {
                        // Type 6 and the maximum manager count go to the picker; vipInfo is
                        // non-null here because an "add" cell is only created when vipInfo is set.
                        ActivityRouter.newIntent(GroupAdminMemberActivity.this)
                                .putString("title", "添加群管理")
                                .putInt("type", 6)
                                .putString("group_id", groupId)
                                .putInt("max_manager_count", vipInfo.getMaxManagerCount())
                                .to(SwitchFriendsActivity.class).launch();
                    } else if ("cut".equals(groupmember.getFlag())) {
                        // The adapter's data includes the control cells, hence the null-flag
                        // filter below.
                        List<GroupChatMembersBean> members = memberAdapter.getDataSource();
                        try {
                            JSONArray mArray = new JSONArray();
                            String myUid = PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid", "");
                            for (int i = 0; i < members.size(); i++) {
                                String uid = members.get(i).getUid();
                                if (members.get(i).getFlag() == null && !myUid.equals(uid)) {//排除添加/删除按钮和自己
                                    JSONObject object = new JSONObject();
                                    object.put("uid", uid);
                                    // Each field prefers the a-prefixed value and falls back to
                                    // the plain one when the a-prefixed value is null or empty.
                                    object.put("username", !TextUtils.isEmpty(members.get(i).getAusername()) ? members.get(i).getAusername() : members.get(i).getUsername());
                                    object.put("remark", !TextUtils.isEmpty(members.get(i).getAremark()) ? members.get(i).getAremark() : members.get(i).getRemark());
                                    object.put("profilephoto", !TextUtils.isEmpty(members.get(i).getAprofile_photo()) ? members.get(i).getAprofile_photo() : members.get(i).getProfilePhoto());
                                    mArray.put(object);
                                }
                            }
                            // The remaining administrators go as a JSON array string under "data"
                            // with type 7; three administrators including the current user yield a
                            // two-element array.
                            ActivityRouter.newIntent(GroupAdminMemberActivity.this)
                                    .putString("title", "删除群管理")
                                    .putInt("type", 7)
                                    .putString("group_id", groupId)
                                    .putCharSequence("data", mArray.toString())
                                    .to(SwitchFriendsActivity.class)
                                    .launch();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        // A null list counts as no administrators, so the "add" cell can still appear.
        if (administratorList == null) {
            administratorList = new ArrayList<>();
        }
        // Example with a maximum of 3: zero admins gives [add]; three gives the admins plus [cut];
        // two gives the admins plus [add, cut]. A count above the maximum also takes the last
        // branch. The cells are appended to the list that was passed in.
        if (showOperation && vipInfo != null) {
            if (administratorList.size() == 0) {
                administratorList.add(new GroupChatMembersBean("add"));
            } else if (administratorList.size() == vipInfo.getMaxManagerCount()) {
                administratorList.add(new GroupChatMembersBean("cut"));
            } else {
                administratorList.add(new GroupChatMembersBean("add"));
                administratorList.add(new GroupChatMembersBean("cut"));
            }
        }
        memberAdapter.setData(administratorList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the return from SwitchFriendsActivity, so the list
        // is fetched again.
        if (vipInfo != null) {
            getPresenter().getGroupAdministratorsFromNet(groupId);
        } else {
            getPresenter().getGroupChatVipInfo(groupId);
        }
    }
}
