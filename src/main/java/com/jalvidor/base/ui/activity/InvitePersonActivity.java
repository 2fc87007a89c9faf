/*
 * Lets the user pick contacts from a department tree, a recent-contacts node or a name search,
 * then either returns them or sends them as question invitations. onCreate reads the preselected
 * contacts and the question from the extras, seeds the shared ContactCache with them and requests
 * the top departments. departmentCallback fills the tree with a "latest:" node and one "org:" node
 * per department. Tapping an unexpanded node requests its content, and the response is handed to
 * InvitePersonLoadTask with the node key. Finish copies ContactCache into selectedContacts and
 * saves them locally. When type is 2 it sends an invite request instead of finishing, and
 * onQuestionInviteeAdded returns the result.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvidor.base.common.db.ContactDao;
import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.common.util.ViewLongClickListener;
import com.jalvidor.base.manager.ApiResponseObserver;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.HomeManager;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.ui.adapter.ContactAdapter;
import com.jalvidor.base.ui.adapter.tree.BaseTreeAdapter;
import com.jalvidor.base.ui.adapter.tree.ContactTreeAdapter;
import com.jalvidor.base.ui.adapter.tree.TreeNode;
import com.jalvidor.base.ui.contacts.ContactCache;
import com.jalvidor.base.ui.contacts.ContactEn;
import com.jalvidor.base.ui.contacts.DepartmentEn;
import com.jalvidor.base.ui.lg.entity.LGInvitedPeopleEn;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.base.ui.moment.entity.MomentContact;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 邀请解答
 */
public class InvitePersonActivity extends TitlebarActivity {

    /**
     * Read from the "type" extra. 1 changes the title; 2 makes Finish send invitations through
     * sendInvites instead of returning the list.
     */
    private int type = 0;  //type =0 默认情况， type = 1 选择的为朋友圈的人员列表
    /**
     * Starts as the list passed in and is refilled from ContactCache on search and on Finish. It
     * is returned under "list" and is read by inviteCallback to build the invited people.
     */
    ArrayList<ContactEn> selectedContacts;

    EditText searchEditText;
    ListView searchListView;
    ListView contactsListView;
    ImageView clearButton;
    List<ContactEn> searchResults;
    ContactAdapter searchAdapter;
    BaseTreeAdapter<ContactEn> contactsAdapter;
    /**
     * displayItems and displayItemsCopy both receive the top-level nodes and are passed to
     * ContactTreeAdapter. treeItems is the list that addDepartmentItems and addPersonItems insert
     * into.
     */
    LinkedList<TreeNode<ContactEn>> displayItems;
    LinkedList<TreeNode<ContactEn>> displayItemsCopy;
    LinkedList<TreeNode<ContactEn>> treeItems;
    private LGProblemEn question;

    /**
     * Ids of the most recently tapped department or organisation node, with the key prefix
     * removed.
     */
    String deptId;
    String orgId;

    private ApiResponseObserver departmentCallback = new ApiResponseObserver() {
        @Override
        public void onTopDepartments(boolean isSuccess, ArrayList<DepartmentEn> data) {
            // The recent-contacts node, keyed "latest:", is added first even when the request
            // failed. Department nodes follow at level 0 with keys "org:" plus the department id.
            TreeNode node = new TreeNode<>(null, getString(R.string.moments_latest_contacts), 0,
                    "latest:", "", true, false);
            displayItems.add(node);
            displayItemsCopy.add(node);
            if (data != null) {

                TreeNode parent = null;
                for (DepartmentEn de : data) {
                    parent = new TreeNode<>(null, de.department_name, 0,
                            "org:" + de.department_id, "", true, false);
                    displayItems.add(parent);
                    displayItemsCopy.add(parent);
                }
                if (null != contactsAdapter) {
                    contactsAdapter.notifyDataSetChanged();
                }
            }
            // Progress is dismissed on every outcome, but the adapter is notified only when data
            // is non-null.
            dismissProgress();
        }

        @Override
        public void onStaffByName(boolean isSuccess, ArrayList<ContactEn> obj) {
            // Successful results replace the previous ones. On failure or null data the old
            // results and the keyboard stay as they are.
            if (isSuccess && null != obj) {
                searchResults.clear();
                searchResults.addAll(obj);
                if (null != searchAdapter) {
                    searchAdapter.notifyDataSetChanged();
                }
                hideKeyboard(activity, searchEditText);
            }
        }

        @Override
        public void onStaffAndDepartment(boolean isSuccess, String data, String extra) {
            if (isSuccess) {
                // The raw response string and the extra value go to InvitePersonLoadTask. The
                // extra is whatever was passed as the second argument of listStaffByDepartment,
                // which is the tapped node key. On failure only the progress shown at the tap is
                // dismissed.
                new InvitePersonLoadTask(InvitePersonActivity.this, extra).execute(data);
            }
            else {
                dismissProgress();
            }
        }
    };

    private StudyApiResponseObserver inviteCallback = new StudyApiResponseObserver() {
        @Override
        public void onQuestionInviteeAdded(boolean isSuccess, int inviteCount) {
            // selectedContacts was refilled from ContactCache in finishWithResult just before the
            // request, so the returned list matches what was sent. On failure nothing happens and
            // the screen stays open.
            if (isSuccess) {
                ArrayList<LGInvitedPeopleEn> list = new ArrayList<>();
                for (int i = 0; i < selectedContacts.size(); i++) {
                    LGInvitedPeopleEn entity = new LGInvitedPeopleEn();
                    entity.setInvitee_id(selectedContacts.get(i).account_id+"");
                    entity.setInvitee_name(selectedContacts.get(i).account_name);
                    list.add(entity);
                }
                Toast.makeText(activity , R.string.invite_success , Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.putExtra("list", list);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TreeNode<ContactEn> node = ((TreeNode<ContactEn>) contactsAdapter.getItem(position));
            // An unexpanded node is loaded according to its key prefix. Keys that match none of
            // the branches, such as "peo:", do nothing.
            if (!node.isExpanded()) {
                String key = node.getKey();
                if (key.startsWith("org:")) {
                    showProgress(getString(R.string.data_loading));
                    // Strips the prefix, so "org:42" becomes "42". The full key goes along as the
                    // second argument.
                    orgId = key.replace("org:", "");
                    HomeManager manager = (HomeManager) appRuntime.getManager(1);
                    manager.listStaffByDepartment(orgId, key);
                }
                else if (key.startsWith("dept:")) {
                    deptId = key.replace("dept:", "");
                    showProgress(getString(R.string.data_loading));
                    HomeManager manager = (HomeManager) appRuntime.getManager(1);
                    manager.listStaffByDepartment(deptId, key);
                }
                // 最近联系人
                else if (key.equals("latest:")) {
                    // Recent contacts are loaded by InvitePersonLoadTask itself; it gets an empty
                    // data string, with no server request.
                    InvitePersonLoadTask task = new InvitePersonLoadTask(InvitePersonActivity.this, key);
                    task.execute("");
                }
            }
            else {
                // Nodes that are already expanded are toggled by the adapter and then redrawn.
                contactsAdapter.toggleNode(node);
                contactsAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_person);
        type = getIntent().getIntExtra("type" , 0);
        setTitle(type == 1 ? R.string.moments_select_staff : R.string.invite_answer);
        appRuntime.registerObserver(departmentCallback);
        appRuntime.registerObserver(inviteCallback);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Bundle keeps a single class loader, so the second call replaces the first.
                extras.setClassLoader(UserInfo.class.getClassLoader());
                extras.setClassLoader(LGProblemEn.class.getClassLoader());
                selectedContacts = extras.getParcelableArrayList("list");
                question = (LGProblemEn) extras.getParcelable("question_detail");
            }
        }
        initViews();
        // Null when there were no extras or no "list" extra. It is replaced by an empty list so
        // the later clear and addAll calls work.
        if (selectedContacts == null) {
            selectedContacts = new ArrayList<>();
        }
        searchResults = new ArrayList<>();
        searchAdapter = new ContactAdapter(activity, searchResults, true);
        searchListView.setAdapter(searchAdapter);
        // ContactCache is the working selection. It is reset to the incoming list here and read
        // back in onSearch and finishWithResult.
        ContactCache.getInstance().clear();
        ContactCache.getInstance().addAll(selectedContacts);

        // Must run before the adapter is built, because it creates the lists the adapter receives.
        // The department request it sends is asynchronous, which is why departmentCallback checks
        // contactsAdapter for null.
        initLists();
        contactsAdapter = new ContactTreeAdapter(displayItems, displayItemsCopy, true);
        contactsListView.setAdapter(contactsAdapter);
        contactsListView.setOnItemClickListener(itemClickListener);
    }

    private void initLists() {
        displayItems = new LinkedList<>();
        displayItemsCopy = new LinkedList<>();
        treeItems = new LinkedList<>();

        showProgress(getString(R.string.data_loading));
        HomeManager manager = (HomeManager) appRuntime.getManager(1);
        manager.listTopDepartments();
    }

    /**
     * Opens the picker for a result with the given type, preselected contacts and question. The
     * result comes back under requestCode.
     */
    public static void start(Activity activity, int requestCode, int type, ArrayList<ContactEn> contacts, LGProblemEn question) {
        Intent intent = new Intent(activity, InvitePersonActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", contacts);
        bundle.putParcelable("question_detail", question);
        intent.putExtras(bundle);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Slots 1 and 2 of the title bar are set to text: cancel and finish. Only slot 2 gets a
        // click handler, which finishes with the local save.
        setTitlebarShowTextOrDrawable(1, 1);
        setTitlebarText(1, R.string.cancel);
        setTitlebarShowTextOrDrawable(2, 1);
        setTitlebarTextColorStateList(2, R.color.title_right_blue_color);
        setTitlebarText(2, R.string.finish);
        setTitlebarClickListener(2, new ViewLongClickListener() {
            @Override
            public boolean onViewLongClick(View view) {
                // Returns false after finishing.
                finishWithResult(true);
                return false;
            }
        });
        searchEditText = (EditText) findViewById(R.id.edittext_layout_ET);
        searchListView = (ListView) findViewById(R.id.module_lg_discuss_invite_layout_searchLV);
        clearButton = (ImageView) findViewById(R.id.iv_search_clean);
        clearButton.setOnClickListener(clickListener);
        clearButton.setVisibility(View.GONE);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int id, KeyEvent event) {
                // Send, done and search IME actions all start a search; other actions return false
                // and get default handling.
                if (id == EditorInfo.IME_ACTION_SEND
                        || id == EditorInfo.IME_ACTION_DONE
                        || id == EditorInfo.IME_ACTION_SEARCH) {
                    onSearch();
                    return true;
                }
                return false;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (null != clearButton) {
                    // Emptying the field switches back from search results to the tree. Non-empty
                    // text only shows the clear button; the switch to the result list happens in
                    // onSearch.
                    if (null != s && s.length() == 0) {
                        clearButton.setVisibility(View.GONE);
                        searchListView.setVisibility(View.GONE);
                        contactsListView.setVisibility(View.VISIBLE);
                    }
                    else {
                        clearButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Assigned after the TextWatcher is attached. The watcher reads it only when the text
        // changes, which is after initViews returns.
        contactsListView = (ListView) findViewById(R.id.contacts_layout_contactView);
    }

    @Override
    public void onBackPressed() {
        // Sets RESULT_OK with an empty bundle and no local save, then lets the default back
        // handling run.
        finishWithResult(false);
        super.onBackPressed();
    }

    /**
     * 转换momentcontact为contacten
     */
    final ArrayList<ContactEn> convertToContacts(List<MomentContact> contacts) {
        // Copies five fields, the reverse of the mapping in saveContactsToDb. Any other ContactEn
        // field keeps its default value.
        ArrayList<ContactEn> list = new ArrayList<>();
        for (MomentContact contact : contacts) {
            ContactEn entity = new ContactEn();
            entity.staff_id = contact.getUserId();
            entity.staff_name = contact.getUserName();
            entity.department_name = contact.getDeptName();
            entity.header_url = contact.getHeaderImageUrl();
            entity.account_id = contact.getAccount_id();
            list.add(entity);
        }
        return list;
    }

    /**
     * 保持联系人到本地数据库
     */
    public void saveContactsToDb(ArrayList<ContactEn> contacts){
        // A null list does nothing. Each contact becomes a MomentContact stamped with the current
        // time and owned by the current user id, and is saved through a new ContactDao.
        if (contacts != null) {
            for (int i = 0; i < contacts.size(); i++) {
                ContactEn contact = contacts.get(i);
                MomentContact momentContact = new MomentContact();
                String id = UserInfo.getInstance(InvitePersonActivity.this).user_id;
                momentContact.setUserId(contact.staff_id);
                momentContact.setUserName(contact.staff_name);
                momentContact.setDeptName(contact.department_name);
                momentContact.setLastContactTime(new Date().getTime());
                momentContact.setHeaderImageUrl(contact.header_url);
                momentContact.setAccount_id(contact.account_id);
                momentContact.setOwnerId(id);

                ContactDao contactDao = new ContactDao(InvitePersonActivity.this);
                contactDao.saveContact(momentContact);
            }
        }
    }

    /**
     * 添加子树(部门)
     *
     * @return 所属的父节点，出错时为 null
     */
    final TreeNode addDepartmentItems(List<DepartmentEn> items) {
        // Finds a parent node by matching an item's parent id against "org:" and "dept:" keys. It
        // then inserts "dept:" children one level deeper, starting at the parent's index. For
        // example, if "org:5" is at index 3, the first child goes to index 3 and the next to index
        // 4, so children keep their input order.
        TreeNode parent = null;
        try {
            if (items != null) {

                int insertPosition = 0;
                for (DepartmentEn bean : items) {

                    // The parent is looked up only while it is still null. Once found, later items
                    // reuse it even if their parent id differs.
                    if (parent == null) {

                        for (int i = 0; i < treeItems.size(); i++) {
                            TreeNode<ContactEn> pp = treeItems.get(i);
                            if (("org:" + bean.department_parent_id).equals(pp.getKey())
                                    || ("dept:" + bean.department_parent_id).equals(pp.getKey())) {
                                parent = pp;
                                insertPosition = i;
                                break;
                            }
                        }

                    }

                    if (parent != null) {
                        TreeNode<ContactEn> cost = new TreeNode<>(null,
                                bean.department_name, parent.getLevel() + 1,
                                "dept:" + bean.department_id, parent.getKey(), true,
                                false);

                        boolean isContain = false;
                        for (TreeNode<ContactEn> tb : treeItems) {
                            // Skips any child equal, by TreeNode.equals, to a node already
                            // present; insertPosition then does not advance.
                            if (tb.equals(cost)) {
                                isContain = true;
                                break;
                            }
                        }

                        if (!isContain) {
                            treeItems.add(insertPosition, cost);
                            insertPosition++;
                        }
                    }
                }
                FLog.d("InvitePersonActivity", ">>>>>>>>>> mGetDepartmentEvent -- "
                        + "RequestGetSubDepartmentOrPerson end <<<<<<<<<"
                );
            }
        } catch (Exception e) {
            FLog.e("InvitePersonActivity", e, ">>>>>>>>>> mGetDepartmentEvent -- "
                    + "RequestGetSubDepartmentOrPerson <<<<<<<<<");
            // Any exception returns null, and nodes already inserted before it stay in treeItems.
            return null;
        }
        return parent;
    }

    /**
     * 添加人员
     *
     * @return 人员所属的父节点，出错时为 null
     */
    final TreeNode addPersonItems(List<ContactEn> items, boolean isAddPersionToLatest) {
        // For each contact, scans treeItems for the first node that is either "latest:" (only when
        // the flag is set) or the contact's department. It inserts a person node at that node's
        // index, keyed "latest:<staff_id>" or "peo:<staff_id>". Returns the parent matched for the
        // last contact that found one.
        TreeNode parent = null;
        try {
            if (items != null) {
                for (ContactEn contact : items) {
                    for (int i = 0; i < treeItems.size(); i++) {
                        TreeNode<ContactEn> pp = treeItems.get(i);
                        if ("latest:".equals(pp.getKey()) && isAddPersionToLatest) {
                            TreeNode<ContactEn> node = new TreeNode<>(contact, "",
                                    pp.getLevel() + 1, "latest:" + contact.staff_id,
                                    pp.getKey(), false, false);
                            // Insertion is skipped when an equal node is already in treeItems, but
                            // the parent is still recorded.
                            if (!treeItems.contains(node))
                                treeItems.add(i, node);
                            parent = pp;
                            break;
                        }
                        else if (("dept:" + contact.department_id).equals(pp.getKey()) ||
                                ("org:" + contact.department_id).equals(pp.getKey())) {

                            TreeNode<ContactEn> node = new TreeNode<>(contact, "",
                                    pp.getLevel() + 1, "peo:" + contact.staff_id,
                                    pp.getKey(), false, false);
                            if (!treeItems.contains(node))
                                treeItems.add(i, node);
                            parent = pp;
                            break;
                        }

                    }
                }

            }
        } catch (Exception e) {
            FLog.e("InvitePersonActivity", e, ">>>>>>>>>> OnGetContact <<<<<<<<<");
            return null;
        }
        return parent;
    }

    /**
     * Exceptions are logged, and selectedContacts may be left cleared.
     */
    private void reloadSelectedContacts() {
        try {
            selectedContacts.clear();
            selectedContacts.addAll(ContactCache.getInstance().getContacts());
        } catch (Exception e) {
            FLog.e("InvitePersonActivity", e, "onActivityResult -- List<UserBean> ");
        }
    }

    /**
     * With true, the selection is taken from ContactCache and saved locally. If sendInvites
     * reports it has taken over, no result is set here. With false, the bundle stays empty.
     */
    public void finishWithResult(boolean addToContactDb) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (addToContactDb) {
            selectedContacts.clear();
            selectedContacts.addAll(ContactCache.getInstance().getContacts());
            saveContactsToDb(selectedContacts);
            if (sendInvites()) {
                return;
            }
            bundle.putParcelableArrayList("list", selectedContacts);
        }
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    private boolean sendInvites() {
        // For type 2 this returns true whether or not a request was made. So finishWithResult
        // never sets a result itself in that mode, and an empty selection or null question leaves
        // the screen open.
        if (type == 2) {//邀请解答
            boolean contineu = true;
            try {
                if (selectedContacts != null && !selectedContacts.isEmpty() && question != null) {
                    String[] ids = new String[selectedContacts.size()];
                    for (int i=0; i<selectedContacts.size(); i++) {
                        // Receivers are account ids converted to strings, in selection order.
                        ids[i] = selectedContacts.get(i).account_id + "";
                    }
                    StudyApiManager manager = (StudyApiManager) appRuntime.getManager(3);
                    QuestionInviteRequest request = new QuestionInviteRequest(InvitePersonActivity.this);
                    request.question_id = question.getId();
                    request.receivers = ids;
                    manager.addQuestionInvitee(request);
                }
            } catch (Exception e) {
                FLog.e("InvitePersonActivity", e, "onActivityResult -- INS_ADD_LG_INVITE");
            }
            return contineu;
        }
        return false;
    }

    /**
     * 点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the clear icon is handled. Emptying the text also fires the TextWatcher, which
            // restores the tree.
            switch (v.getId()) {
                case R.id.iv_search_clean:
                    searchEditText.setText("");
                    clearButton.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    final void onSearch() {
        try {
            String keyword = searchEditText.getText().toString().trim();
            // A blank or whitespace-only keyword shows a hint and empties the field instead of
            // searching.
            if (TextUtils.isEmpty(keyword)) {
                ToastUtil.showToast(activity, getString(R.string.hint_search_content));
                searchEditText.setText("");
            }
            else {
                HomeManager manager = (HomeManager) appRuntime.getManager(1);
                // Results arrive asynchronously in onStaffByName. The result list is shown right
                // away and may still hold earlier results.
                manager.searchStaffByName(keyword, 100);
                searchListView.setVisibility(View.VISIBLE);
                contactsListView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            FLog.e("InvitePersonActivity", e, "mClickListener -- R.id.edittext_layout_Btn");
        }
        // Runs whether or not a search was sent, refreshing selectedContacts from ContactCache.
        reloadSelectedContacts();
    }

    /***
     * 隐藏软键盘
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the view is attached to a window.
        if (view != null && view.getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Both observers registered in onCreate are removed so no callback reaches this destroyed
        // activity.
        super.onDestroy();
        appRuntime.unregisterObserver(departmentCallback);
        appRuntime.unregisterObserver(inviteCallback);
    }
}
