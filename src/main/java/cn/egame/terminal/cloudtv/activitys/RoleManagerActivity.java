/*
 * Shows the account's display name and user ID above a horizontal, focus-driven list of stored
 * roles, and lets the user create, edit, delete and switch roles through dialogs. The activity
 * binds its views, configures the list, then gives it a RoleAdapter that mirrors MyGameManager's
 * roles, with the current role (DeviceInfo.getCurrentRoleId) first and an add placeholder last
 * when fewer than five are stored. Every button in a row goes to the adapter's single click
 * handler, which opens a RoleDialog for edits or updates the store and the list for deletes and
 * switches. Creating a role chains four RoleDialogs (avatar, nickname, family, age) that pass one
 * Role object along until the age step saves it.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.ArrayRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.brows.ViewUtils;
import cn.egame.terminal.cloudtv.event.RoleEvent;
import cn.egame.terminal.cloudtv.view.CircleImageView;
import cn.egame.terminal.cloudtv.view.EgameConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

import unnamed.AppConfig;
import unnamed.ClickReporter;
import unnamed.DebugConfig;
import unnamed.DeviceInfo;
import unnamed.DeviceUtil;
import unnamed.Logger3;
import unnamed.MyGameManager;
import unnamed.TextAutoSizer;
import org.greenrobot.eventbus.EventBus;

public class RoleManagerActivity extends BaseActivity {
    @Bind(R.id.rv_my_account)
    RecyclerView mRecyclerView;
    @Bind(R.id.tv_account)
    TextView tv_account;
    @Bind(R.id.tv_userId_key)
    TextView tv_userId_key;//用户ID
    @Bind(R.id.tv_userId_value)
    TextView tv_userId_value;//用户ID的值

    @Bind(R.id.tv_my_account)
    TextView tv_my_account;//“ 我的游戏账户”


    /**
     * Created in loadUserInfo; the wizard's last step and the debug keys call into it, so both
     * rely on onCreate having run.
     */
    private RoleAdapter adapter;

    /**
     * Order matters: ButterKnife.bind must fill mRecyclerView before setupRecyclerView uses it,
     * and loadUserInfo then attaches the adapter to the configured list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_manager);
        ButterKnife.bind(this);
        setupRecyclerView();
        loadUserInfo();
    }


    /**
     * The layout manager keeps the focused item centred, and the decoration adds a gap to the
     * right of every item that scales with the list's height.
     */
    public void setupRecyclerView() {
      mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
        @Override
        public boolean onRequestChildFocus(final RecyclerView parent, RecyclerView.State state, final View child,
                                           View focused) {
          // Distance from the child's current left edge to the left edge it would have if centred.
          // Example: parent 1920 wide, child 400 wide at left 1500 gives 1500 - 760 = 740, so the
          // list scrolls 740 px and the child ends at left 760.
          int dx = child.getLeft() - (parent.getWidth() - child.getWidth()) / 2;
          parent.smoothScrollBy(dx, 0);
          // Returning true reports that the manager handled the focus scroll itself, so
          // RecyclerView does not run its own scroll to reveal the child.
          return true;
        }
      });

      mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
          // Integer arithmetic, truncated: a list 740 px tall gives an 80 px right gap, and one
          // 370 px tall gives 40 px.
          int childWidth = parent.getMeasuredHeight() * 80 / 740;
          outRect.set(0, 0, childWidth, 0);
        }
      });
    }

	/**
	 * Builds the adapter, which reads the roles from the store, then fills the header. An empty
	 * display name hides all four header views. With a name but an empty user ID, only the two ID
	 * views are hidden.
	 */
	public void loadUserInfo()
	{
        adapter = new RoleAdapter(this);
        mRecyclerView.setAdapter(adapter);
        String account = AppConfig.getInstance().getDisplayName();
        String uid = DeviceUtil.getUserId(this);
        Logger3.debug("UserProvider display:"+account);
        Logger3.debug("UserProvider uid:"+uid);
        if (TextUtils.isEmpty(account)) {
            tv_my_account.setVisibility(View.INVISIBLE);
            tv_account.setVisibility(View.INVISIBLE);
            tv_userId_key.setVisibility(View.INVISIBLE);
            tv_userId_value.setVisibility(View.INVISIBLE);
        } else {
            tv_my_account.setVisibility(View.VISIBLE);
            tv_account.setVisibility(View.VISIBLE);
            tv_account.setText(account);
            // The ID key and value views are only hidden in this method, never set visible, so
            // when a UID exists they keep the visibility they have in the layout.
            if(!TextUtils.isEmpty(uid)){
                Logger3.debug("UserProvider uid:"+uid);
                tv_userId_value.setText(uid);
            }else{
                tv_userId_key.setVisibility(View.INVISIBLE);
                tv_userId_value.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * First step of role creation. Each step opens a new RoleDialog. Choosing opens the next step
     * and then dismisses the current one, and back reopens the previous step. The avatar step
     * instead asks for confirmation before abandoning the wizard.
     */
    void showAvatarStep() {
        final RoleDialog dialog = new RoleDialog(RoleManagerActivity.this);
        dialog.setTitleText("第一步：选择头像");
        dialog.setMessageText("选择适合的头像会让你看上去更加完美！");
        dialog.setStepListener(new RoleDialog.StepListener() {
            @Override
            void onChoose(RoleDialog dialog, String value, @DrawableRes int avatarId) {
                // A fresh Role is made on every avatar choice, so going back to this step and
                // choosing again starts from a new object.
                final MyGameManager.Role role = new MyGameManager.Role();
                role.avatar = role.getAvatarName(dialog.getContext(), avatarId);

                showNicknameStep(role);
                dialog.dismiss();
            }

            @Override
            void onBack(RoleDialog dialog) {
                // Confirming closes both the avatar dialog and the confirmation. Cancelling closes
                // only the confirmation and leaves the picker open.
                final EgameConfirmDialog confirmDialog = new EgameConfirmDialog(
                        RoleManagerActivity.this);
                confirmDialog.setMessageText("确定放弃创建当前角色？");
                confirmDialog.setButtonOne("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.setButtonTwo("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.show();
            }
        });
        dialog.showAvatarPicker();
    }

    /**
     * The same Role instance is captured here and by the later steps, so choosing again after
     * going back simply overwrites the field.
     */
    void showNicknameStep(final MyGameManager.Role role) {
        final RoleDialog dialog = new RoleDialog(RoleManagerActivity.this);
        dialog.setTitleText("第二步：选择昵称");
        dialog.setMessageText("选个好名字，据说升级都会快一点呢！");
        dialog.setStepListener(new RoleDialog.StepListener() {
            @Override
            void onChoose(RoleDialog dialog, String value, @DrawableRes int avatarId) {
                role.nickname = value;
                showFamilyStep(role);
                dialog.dismiss();
            }

            @Override
            void onBack(RoleDialog dialog) {
                // Going back rebuilds the avatar step, whose next choice creates a new Role and
                // discards this one.
                showAvatarStep();
                dialog.dismiss();
            }
        });
        dialog.showNicknameOptions();
    }

    void showFamilyStep(final MyGameManager.Role role) {
        final RoleDialog dialog = new RoleDialog(RoleManagerActivity.this);
        dialog.setTitleText("第三步：选择家庭角色");
        dialog.setMessageText("快来告诉我们你的“家庭地位”吧！");
        dialog.setStepListener(new RoleDialog.StepListener() {
            @Override
            void onChoose(RoleDialog dialog, String value, @DrawableRes int avatarId) {
                role.family = value;
                showAgeStep(role);
                dialog.dismiss();
            }

            @Override
            void onBack(RoleDialog dialog) {
                showNicknameStep(role);
                dialog.dismiss();
            }
        });
        dialog.showFamilyOptions();
    }

    /**
     * Last step: sets the age, dismisses, then persists the role and inserts it into the list
     * before reporting and showing the success toast.
     */
    void showAgeStep(final MyGameManager.Role role) {
        final RoleDialog dialog = new RoleDialog(RoleManagerActivity.this);
        dialog.setTitleText("最后一步：选择年龄");
        dialog.setMessageText("选择你的真实年龄段，我们会帮你找志同道合的玩家！");
        dialog.setStepListener(new RoleDialog.StepListener() {
            @Override
            void onChoose(RoleDialog dialog, String value, @DrawableRes int avatarId) {
                role.age = value;
                dialog.dismiss();
                // The role is saved only here, so abandoning any earlier step stores nothing.
                adapter.saveAndInsertRole(role);
                logRoleEvent("成功增加角色");
                Toast.makeText(RoleManagerActivity.this, "角色创建成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            void onBack(RoleDialog dialog) {
                showFamilyStep(role);
                dialog.dismiss();
            }
        });
        dialog.showAgeOptions();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Debug-only shortcuts. The 0 key adds a role without dialogs and leaves the avatar unset.
        // It suffixes each field with the current item count, which includes the add placeholder.
        if (DebugConfig.isDebug()) {
            switch (keyCode) {
	            case KeyEvent.KEYCODE_0: { // '0' on keypad
	                // Example: with two roles and the placeholder, count is 3, so the fields end
	                // in " 3".
	                int count = adapter.getItemCount();
	                MyGameManager.Role role = new MyGameManager.Role();
	                role.family = "皇上 " + count;
	                role.age = "90后 " + count;
	                role.nickname = "爱新觉罗 " + count;
	                adapter.saveAndInsertRole(role);
	                break;
	            }
	            case KeyEvent.KEYCODE_MENU: {
	                logDebug(this, "" + adapter + adapter.clickedView);
	                if (adapter != null && adapter.clickedView != null) {
	                    // clickedView is set only when the avatar edit button is clicked, so this
	                    // replays the last avatar edit click and does nothing before one has
	                    // happened.
	                    boolean handled = adapter.clickedView.performClick();
	                    logDebug(this, "perform click " + handled);
	                }
	                break;
	            }
			}
        }

        // Always delegates, including after the debug keys above, so default key handling still
        // runs.
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Reports one click under the "g_role_edit" key with a fixed page label, and hitWhat naming
     * the action.
     */
    private void logRoleEvent(String hitWhat) {
        ClickReporter.create(this, "g_role_edit").setPage("角色管理\t").report(hitWhat);
    }

    /**
     * Empty body: every logDebug call in this file has no effect.
     */
    static void logDebug(Context context, String msg) {
    }

    /**
     * Holds the in-memory role list shown by the RecyclerView and handles clicks for every
     * role-row button and the add item, telling them apart by view id. Each role view carries its
     * Role as a tag, and the handler finds it again with roles.indexOf.
     */
    class RoleAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        private Context context;
        private MyGameManager roleStore;
        private List<MyGameManager.Role> roles;
        /**
         * Index of the current role in the store's order as found by reloadRoles, or 0 when it was
         * not found. The switch action uses it to put the previous current role back where it
         * belongs.
         */
        private int selectedIndex;

        final int roleViewType = 0;
        final int addViewType = 1;
        /**
         * Marks the placeholder entry that reloadRoles appends; getItemViewType maps it to
         * addViewType.
         */
        final int addRoleId = -200;
        /**
         * Last clicked avatar edit button, kept only for the debug MENU key.
         */
        public View clickedView;

        /**
         * The cast holds for both view types, since inflateViewHolder builds a RoleViewHolder
         * either way.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindRoleView((RoleViewHolder)holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        /**
         * roles must exist before reloadRoles, which clears and refills it instead of replacing
         * it.
         */
        RoleAdapter(Context context) {
            this.roles = new ArrayList<>();
            this.context = context;
            roleStore = MyGameManager.getInstance();
            reloadRoles();
        }

        /**
         * Rebuilds roles from the store. Where an in-memory role has the same id, it is updated
         * with copyFrom and put in place of the fresh one, so Role objects already set as view
         * tags stay in the list. Example: store [A(1), B(2), C(3)] with current id 2 gives
         * selectedIndex 1 and the list [B, A, C, +]. With an unknown current id the order is
         * unchanged and selectedIndex is 0.
         */
        void reloadRoles() {

            int selectedRoleId = DeviceInfo.getCurrentRoleId();
            // 重新读取本地数据
            List<MyGameManager.Role> latestRoles = roleStore.getRoles();
            int roleCount = latestRoles.size();
            selectedIndex = -1;
            // 更新当前内存中的角色数据（不更新内存地址）
            for (int i = 0; i < roleCount; i++) {
                MyGameManager.Role latestRole = latestRoles.get(i);
                // Empty on the first call from the constructor, so no instances are reused then.
                if (roles.size() > 0) {
                    for (MyGameManager.Role role : roles) {
                        if (role.id == latestRole.id) {
                            role.copyFrom(latestRole);
                            // Swaps in the existing object. latestRole still holds the fresh copy,
                            // but the ids match, so the check below is unaffected.
                            latestRoles.set(i, role);
                            break;
                        }
                    }
                }
                // 记录最后选中的角色
                if (latestRole.id == selectedRoleId) {
                    selectedIndex = i;
                }
            }

            // 选中的角色需要放到列表的第一位
            if (selectedIndex != -1) {
                // Moves only the current role; the others keep the store's order.
                MyGameManager.Role selectedRole = latestRoles.remove(selectedIndex);
                latestRoles.add(0, selectedRole);
            } else {
                // With no match, the first role counts as current, which matches bindRoleView
                // treating position 0 as current.
                selectedIndex = 0;
            }

            // 需要添加添加项
            if (roleCount < 5) {
                // roleCount is the number of stored roles, so the placeholder appears only while
                // fewer than five are stored.
                MyGameManager.Role addto = new MyGameManager.Role();
                addto.id = addRoleId;
                latestRoles.add(addto);
            }

            // 更新内存的角色状态
            roles.clear();
            // Refilled in place, so the adapter keeps the same list object.
            roles.addAll(latestRoles);

        }

        /**
         * Persists the new role and picks the notification from the list's shape before reloading.
         * Example: 3 roles + placeholder (4 items, position 3): the new role lands at 3 and the
         * placeholder moves to 4, so it is an insert at 3. With 4 roles + placeholder (5 items,
         * position 4): the fifth role replaces the placeholder at 4, so that item is reported
         * changed.
         */
        void saveAndInsertRole(MyGameManager.Role role) {
            roleStore.addRole(role);
            int position = roles.size() - 1;
            MyGameManager.Role lastItem = roles.get(position);
            // The insert branch also runs when the list has no placeholder at all, with position
            // being the index of the last role.
            if (roles.size() < 5 || lastItem.id != addRoleId) {
                reloadRoles();
                notifyItemInserted(position);
            }else {
                reloadRoles();
                notifyItemChanged(position);
            }
        }

        /**
         * Role rows get their child views looked up once here. The placeholder uses its own
         * layout, and its whole item view is the click target routed to onClick.
         */
        public RoleViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == roleViewType) {
                View rootView = inflater.inflate(R.layout.view_role_manager_item, parent, false);
                final RoleViewHolder c = new RoleViewHolder(rootView);
                c.avatarView = (CircleImageView)rootView.findViewById(R.id.iv_avatar);
                c.avatarEditButton = rootView.findViewById(R.id.btn_modify_avatar);
                c.nameView = (TextView)rootView.findViewById(R.id.tv_nickname);
                c.ageView = (TextView)rootView.findViewById(R.id.tv_age);
                c.familyView = (TextView)rootView.findViewById(R.id.tv_family);
                c.currentBadge = (TextView)rootView.findViewById(R.id.tv_current);
                c.switchButton = rootView.findViewById(R.id.btn_switch);
                c.deleteButton = rootView.findViewById(R.id.btn_delete);

                bindClickListener(c.familyView);
                bindClickListener(c.ageView);
                bindClickListener(c.nameView);
                bindClickListener(c.avatarEditButton);
                bindClickListener(c.deleteButton);
                bindClickListener(c.switchButton);
                applyFocusStyle(c.ageView);
                applyFocusStyle(c.nameView);
                applyFocusStyle(c.familyView);

                c.avatarView.setFocusBorderColor(DeviceInfo.getThemeColor());
                // Invalidating the first child makes it redraw while the focus animation runs on
                // the button.
                c.avatarEditButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        ViewUtils.animateFocus(v, hasFocus, false);
                        ((ViewGroup)v).getChildAt(0).invalidate();
                    }
                });

                // The age field of the current role (the row whose badge is visible) consumes
                // DPAD_DOWN, so focus does not move down from there. Other rows let the key
                // through.
                c.ageView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            if (c.currentBadge.getVisibility() == View.VISIBLE) {
                                return true;
                            }
                        }
                        return false;
                    }
                });

                return c;
            }

            // Placeholder view: none of the RoleViewHolder fields are set, which bindRoleView
            // allows because it skips this view type.
            View rootView = inflater.inflate(R.layout.view_role_manager_add, parent, false);
            RoleViewHolder c = new RoleViewHolder(rootView);

            c.itemView.setOnClickListener(this);

            applyFocusStyle(c.itemView);

            return c;
        }

        /**
         * One style call shared by the text fields and the placeholder item.
         */
        void applyFocusStyle(View view) {
            TextAutoSizer.getInstance().applyColor(view, 0x1AFFFFFF);
        }

        /**
         * Routes clicks to the adapter's shared onClick and animates the view on focus gain and
         * loss.
         */
        void bindClickListener(View view) {
            view.setOnClickListener(this);
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    ViewUtils.animateFocus(v, hasFocus, false);
                }
            });
        }

        /**
         * Only role rows are bound; the placeholder needs no data.
         */
        public void bindRoleView(RoleViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            if (viewType == roleViewType) {
                MyGameManager.Role role = roles.get(position);
                holder.nameView.setText(role.nickname);
                holder.ageView.setText(role.age);
                holder.familyView.setText(role.family);
                int avatar = role.getAvatarRes(context);
                holder.avatarView.setImageResource(avatar);
                // Every clickable view gets the same Role object as its tag. That is how onClick
                // finds the role and its position, and why reloadRoles reuses instances.
                holder.avatarView.setTag(role);
                holder.avatarEditButton.setTag(role);

                holder.nameView.setTag(role);
                holder.ageView.setTag(role);
                holder.familyView.setTag(role);
                holder.deleteButton.setTag(role);
                holder.switchButton.setTag(role);
                // 切换按钮只有在非第一项的时候才显示
                if (position == 0) {
                    // Position 0 is always the current role: it shows the badge and hides delete
                    // and switch, so the current role cannot be deleted or switched from its own
                    // row.
                    holder.deleteButton.setVisibility(View.GONE);
                    holder.switchButton.setVisibility(View.GONE);
                    holder.currentBadge.setVisibility(View.VISIBLE);
                } else {
                    holder.deleteButton.setVisibility(View.VISIBLE);
                    holder.switchButton.setVisibility(View.VISIBLE);
                    holder.currentBadge.setVisibility(View.GONE);
                }

            }

        }

        @Override
        public int getItemCount() {
            return roles.size();
        }

        /**
         * A placeholder is recognised only by its id, not by position.
         */
        @Override
        public int getItemViewType(int position) {
            MyGameManager.Role role = roles.get(position);
            if (role.id == addRoleId) {
                return addViewType;
            }
            return roleViewType;
        }

        /**
         * Fields are public so the adapter can fill them after inflation. For the placeholder type
         * they stay null.
         */
        class RoleViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;
            public TextView ageView;
            public TextView familyView;
            public CircleImageView avatarView;
            public TextView currentBadge;
            public View deleteButton;
            public View switchButton;
            public View avatarEditButton;

            public RoleViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Posts a RoleEvent with code 3 after any edit and shows the success toast.
         */
        private void onRoleUpdated(Context context) {
            EventBus.getDefault().post(new RoleEvent(3));
            Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
        }

        /**
         * Single handler for all role-row buttons and the add item. The role and its position are
         * read from the clicked view's tag before any dialog opens, and the edit callbacks later
         * update that same Role object and that position.
         */
        @Override
        public void onClick(View v) {
            logDebug(v.getContext(), "onClick");
            MyGameManager.Role roleTag = (MyGameManager.Role)v.getTag();
            final Context context = v.getContext();
            RoleDialog dialog = new RoleDialog(context);
            // For the placeholder item there is no Role tag, so role is null and position is -1.
            // Only the add branch runs for it, and that branch uses neither.
            final int position = roles.indexOf(roleTag);
            final MyGameManager.Role role = roleTag;
            String hitWhat;
            switch (v.getId()) {
                case R.id.btn_modify_avatar:
                    hitWhat = "修改头像";
                    logRoleEvent(hitWhat);
                    dialog.setTitleText("选择头像");
                    dialog.setMessageText("选择适合的头像会让你看上去更加完美哦~");
                    dialog.setStepListener(new RoleDialog.StepListener() {
                        @Override
                        void onChoose(RoleDialog dialog, String value, @DrawableRes int avatarId) {
                            dialog.dismiss();
                            // The picker passes the chosen drawable id; the role stores the name
                            // that getAvatarName derives from it.
                            role.avatar = role.getAvatarName(context, avatarId);
                            roleStore.updateRole(role);
                            notifyItemChanged(position);
                            onRoleUpdated(context);
                        }
                    });
                    dialog.showAvatarPicker();
                    this.clickedView = v;
                    logDebug(v.getContext(), "showPickImage");
                    break;
                case R.id.tv_age:
                    hitWhat = "修改年龄";
                    logRoleEvent(hitWhat);
                    dialog.setTitleText("选择年龄");
                    dialog.setMessageText("选择你的真实年龄段，我们会帮你找志同道合的玩家");
                    dialog.setStepListener(new RoleDialog.StepListener() {
                        @Override
                        void onChoose(RoleDialog dialog, String value, @DrawableRes int avatarId) {
                            dialog.dismiss();
                            role.age = value;
                            roleStore.updateRole(role);
                            // The same Role is in roles, so updating it and then notifying its
                            // position is enough to redraw the row.
                            notifyItemChanged(position);

                            onRoleUpdated(context);
                        }
                    });
                    dialog.showAgeOptions();
                    break;
                case R.id.tv_family:
                    hitWhat = "修改家庭角色";
                    logRoleEvent(hitWhat);
                    dialog.setTitleText("选择家庭角色");
                    dialog.setMessageText("快来告诉我们你的“家庭地位”吧~");
                    dialog.setStepListener(new RoleDialog.StepListener() {
                        @Override
                        void onChoose(RoleDialog dialog, String value, @DrawableRes int avatarId) {
                            dialog.dismiss();
                            role.family = value;
                            roleStore.updateRole(role);
                            notifyItemChanged(position);
                            onRoleUpdated(context);
                        }
                    });
                    dialog.showFamilyOptions();
                    break;
                case R.id.tv_nickname:
                    hitWhat = "修改昵称";
                    logRoleEvent(hitWhat);
                    dialog.setTitleText("选择昵称");
                    dialog.setMessageText("选个好名字，据说升级都会快一点呢～");
                    dialog.setStepListener(new RoleDialog.StepListener() {
                        @Override
                        void onChoose(RoleDialog dialog, String value, @DrawableRes int avatarId) {
                            dialog.dismiss();
                            role.nickname = value;
                            roleStore.updateRole(role);
                            notifyItemChanged(position);
                            onRoleUpdated(context);
                        }
                    });
                    dialog.showNicknameOptions();
                    break;
                case R.id.btn_delete:
                    hitWhat = "删除角色";
                    logRoleEvent(hitWhat);

                    final EgameConfirmDialog confirmDialog = new EgameConfirmDialog(
                            RoleManagerActivity.this);
                    confirmDialog.setMessageText("确认删除该角色？");
                    confirmDialog.setButtonOne("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checked before deleting, because reloadRoles changes the last item.
                            boolean hadAddItem = roles.get(roles.size() - 1).id == addRoleId;
                            roleStore.deleteRole(role.id);
                            reloadRoles();
                            notifyItemRemoved(position);
                            // Example: 5 roles and no placeholder. After deletion 4 roles remain,
                            // reloadRoles appends the placeholder, and the list reports a removal
                            // at position and an insert at index 4.
                            if (!hadAddItem) {
                                notifyItemInserted(roles.size() - 1);
                            }
                            confirmDialog.dismiss();
                            Toast.makeText(RoleManagerActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                    confirmDialog.setButtonTwo("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.show();
                    break;
                case R.id.btn_switch:
                    hitWhat = "切换角色";
                    logRoleEvent(hitWhat);
                    // Rebinding both rows first swaps the badge and buttons between the old and
                    // new current role.
                    notifyItemChanged(position);
                    notifyItemChanged(0);
                    // Returns the old current role to its store index, which leaves the list in
                    // store order. Example: [B, A, C, +] with selectedIndex 1 becomes [A, B, C,
                    // +].
                    MyGameManager.Role first = roles.remove(0);
                    roles.add(selectedIndex, first);
                    // first goes back to its stored position
                    notifyItemMoved(0, selectedIndex);
                    // then target to first
                    notifyItemMoved(roles.indexOf(role), 0);
                    // The two moves above describe the final order. Continuing the example with C
                    // clicked: move 0→1 gives [A, B, C, +], and move 2→0 gives [C, A, B, +]. That
                    // is the order reloadRoles builds once C's id is current.
                    DeviceInfo.setCurrentRoleId(role.id);
                    EventBus.getDefault().post(new RoleEvent(2));
                    // Recomputes roles and selectedIndex from the new current id so the next
                    // switch starts from the right state.
                    reloadRoles();

                    break;
                case R.id.btn_add_role:
                    logRoleEvent("点击增加角色");
                    // Starts the four-step creation wizard in the activity.
                    showAvatarStep();
                    break;
            }

        }
    }

    /**
     * One dialog layout with a text option row and an avatar grid. Each show method fills one of
     * them, hides the other and shows the dialog, so the title, message and listener must be set
     * before calling it.
     */
    static class RoleDialog extends Dialog {
        private TextView titleView;
        private TextView messageView;

        private ViewGroup textOptions;
        private ViewGroup imageOptions;

        StepListener listener;

        /**
         * onChoose receives the option text with avatar id 0 from text lists, or an empty string
         * with the chosen drawable id from the avatar grid. By default back just closes the
         * dialog.
         */
        static abstract class StepListener {
            abstract void onChoose(RoleDialog dialog, String value, @DrawableRes int avatarId);

            void onBack(RoleDialog dialog) {
                dialog.dismiss();
            }
        }

        RoleDialog(@NonNull Context context) {
            super(context, R.style.egame_dialog_default_style);
            setContentView(R.layout.dialog_select_one);
            // Fails with an AssertionFailedError if the dialog has no window.
            Assert.assertNotNull(this.getWindow());
            titleView = (TextView)findViewById(R.id.tv_title);
            messageView = (TextView)findViewById(R.id.tv_message);
            textOptions = (ViewGroup)findViewById(R.id.ll_options);
            imageOptions = (ViewGroup)findViewById(R.id.ll_image_options);
        }

        /**
         * Only dialogs given a listener override the back key. Both the down and up events are
         * consumed, so the dialog is never cancelled by back, and onBack runs once, on key up.
         */
        public RoleDialog setStepListener(final StepListener listener) {
            this.listener = listener;
            this.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            listener.onBack(RoleDialog.this);
                        }
                        return true;
                    }
                    return false;
                }
            });
            return this;
        }

        void setTitleText(String titleText) {
            titleView.setText(titleText);
        }

        void setMessageText(String messageText) {
            messageView.setText(messageText);
        }

        void showNicknameOptions() {
            populateOptions(R.array.role_nickname_arr);
        }

        void showAgeOptions() {
            populateOptions(R.array.role_age_arr);
        }

        void showFamilyOptions() {
            populateOptions(R.array.role_family_arr);
        }

        void showAvatarPicker() {
            logDebug(this.getContext(), "showPickImage");
            imageOptions.setVisibility(View.VISIBLE);
            textOptions.setVisibility(View.GONE);

            // The 5-wide rows are replaced by the two 9-element arrays below. Row 0 holds
            // drawables and row 1 the matching view ids, paired by index, so the loop covers nine
            // avatars.
            int[][] images = new int[2][5];
            images[0] = new int[] {R.drawable.avatar_00, R.drawable.avatar_01, R.drawable.avatar_02, R.drawable.avatar_03, R.drawable.avatar_04, R.drawable.avatar_05, R.drawable.avatar_06, R.drawable.avatar_07, R.drawable.avatar_08};
            images[1] = new int[] {R.id.iv_avatar0, R.id.iv_avatar1, R.id.iv_avatar2, R.id.iv_avatar3, R.id.iv_avatar4, R.id.iv_avatar5, R.id.iv_avatar6, R.id.iv_avatar7, R.id.iv_avatar8};

            for (int i = 0; i < images[1].length; i++) {
                ImageView avatar = (ImageView)imageOptions.findViewById(images[1][i]);

                CircleImageView civ = (CircleImageView)avatar;

                civ.setFocusBorderColor(DeviceInfo.getThemeColor());
                avatar.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        ViewUtils.animateFocus(v, hasFocus, false);
                    }
                });
                // The drawable id travels as the tag and is unboxed in the click handler.
                avatar.setTag(images[0][i]);
                avatar.setImageResource(images[0][i]);
                avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onChoose(RoleDialog.this, "", (Integer)v.getTag());
                        }
                    }
                });
            }
            // Initial focus goes to index 4, the fifth of the nine avatars.
            View defaultFocus = imageOptions.findViewById(images[1][4]);
            defaultFocus.requestFocus();
            this.show();
        }

        /**
         * Reads the string array, then walks the row's child views rather than the array. A child
         * beyond the array's length keeps the text it already has but is still clickable. Each
         * click passes the option's current text with avatar id 0.
         */
        void populateOptions(@ArrayRes int res) {
            String[] optionValues = getContext().getResources().getStringArray(res);
            textOptions.setVisibility(View.VISIBLE);
            imageOptions.setVisibility(View.GONE);
            for (int i = 0; i < textOptions.getChildCount(); i++) {
                TextView option = (TextView)textOptions.getChildAt(i);
                option.setBackgroundColor(DeviceInfo.getThemeColor());
                option.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        ViewUtils.animateFocus(v, hasFocus, false);
                    }
                });
                option.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            TextView option = (TextView)v;
                            listener.onChoose(RoleDialog.this, option.getText().toString(), 0);
                        }
                    }
                });
                if (i < optionValues.length) {
                    option.setText(optionValues[i]);
                }

            }
            // Needs at least five children in the option row, since initial focus goes to child 4.
            View defaultFocus = textOptions.getChildAt(4);
            defaultFocus.requestFocus();
            this.show();
        }
    }
}
