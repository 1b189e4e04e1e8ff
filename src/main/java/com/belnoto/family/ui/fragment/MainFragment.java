/*
 * Drives the home screen of the app: a drawer listing the user's children, a feed of records for
 * the selected child, a filter drawer, and an inline comment bar. The fragment acts as the view
 * for PresenterImpl: it calls presenter methods, and results come back through the MainView
 * callbacks (showUserProfile, showFeedList, showRedDots and the rest). One shared map holds the
 * feed query parameters, and every refresh and load-more sends that same map. Startup runs
 * profile, then child selection, then the student detail and feed requests. EventBus events and
 * the child list re-run parts of that flow.
 */
package com.belnoto.family.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.belnoto.family.App;
import com.belnoto.family.R;
import com.belnoto.family.base.BaseRecyclerAdapter;
import com.belnoto.family.base.BaseRecyclerViewHolder;
import com.belnoto.family.base.OnEmptyClickListener;
import com.belnoto.family.bean.ActivityImage;
import com.belnoto.family.bean.AppUpdateBean;
import com.belnoto.family.bean.ChildBean;
import com.belnoto.family.bean.CommentBean;
import com.belnoto.family.bean.FeedBean;
import com.belnoto.family.bean.MessageDTO;
import com.belnoto.family.bean.RedDots;
import com.belnoto.family.bean.StudentBean;
import com.belnoto.family.bean.StudentDetailBean;
import com.belnoto.family.bean.TagBean;
import com.belnoto.family.bean.UserProfileBean;
import com.belnoto.family.constant.LoadType;
import com.belnoto.family.constant.TimeType;
import com.belnoto.family.ui.BindActivity;
import com.belnoto.family.ui.ExoPlayerActivity;
import com.belnoto.family.ui.FeedDetailActivity;
import com.belnoto.family.ui.InviteActivity;
import com.belnoto.family.ui.MainActivity;
import com.belnoto.family.ui.MessageActivity;
import com.belnoto.family.ui.PayServiceActivity;
import com.belnoto.family.ui.PermissionsActivity;
import com.belnoto.family.ui.PhyActivity;
import com.belnoto.family.ui.ShareActivity;
import com.belnoto.family.ui.UserManagerActivity;
import com.belnoto.family.ui.UserProfileActivity;
import com.belnoto.family.ui.presenter.Presenter;
import com.belnoto.family.ui.presenter.PresenterImpl;
import com.belnoto.family.ui.view.MainView;
import com.belnoto.family.util.ImeUtil;
import com.belnoto.family.util.MethodUtil;
import com.belnoto.family.util.PermissionsChecker;
import com.belnoto.family.util.SoftKeyBoardListener;
import com.belnoto.family.util.SpUtil;
import com.belnoto.family.util.ToastUtil;
import com.belnoto.family.widget.CustomDatePicker;
import com.belnoto.family.widget.RecyclerViewDivider;
import com.belnoto.family.wxapi.GlideImageLoader;
import com.youth.banner.Banner;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 首页
 */
public class MainFragment extends Fragment implements MainView {

    /**
     * Permissions checked before a video is played and when the presenter asks for permissions.
     * The array is passed to PermissionsChecker.lacksPermissions, while PermissionsActivity itself
     * receives its own PERMISSIONS constant.
     */
    public String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.civ_user_icon)
    CircleImageView civUserIcon;
    @BindView(R.id.ll_add_child)
    LinearLayout llAddChild;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.recordList)
    RecyclerView recordList;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTiem;
    @BindView(R.id.rg_tags)
    RadioGroup rgTags;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.ll_comment)
    RelativeLayout llComment;
    @BindView(R.id.civ_student_detail_headimage)
    CircleImageView civStudentDetailHeadimage;
    @BindView(R.id.iv_student_detail_hand_trend)
    ImageView ivStudentDetailHandTrend;
    @BindView(R.id.tv_student_detail_name)
    TextView tvStudentDetailName;
    @BindView(R.id.tv_student_detail_date)
    TextView tvStudentDetailDate;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.et_key_word)
    EditText etKeyWord;
    @BindView(R.id.tagLayout)
    TagFlowLayout tagFlowLayout;
    @BindView(R.id.tv_message_count)
    TextView tvMessageCount;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.tv_record_type_personal)
    RadioButton tvRecordTypePersonal;
    @BindView(R.id.tv_record_team)
    RadioButton tvRecordTeam;
    @BindView(R.id.tv_record_photo)
    RadioButton tvRecordPhoto;
    @BindView(R.id.filter_drawer)
    DrawerLayout filterDrawerLayout;
    /**
     * Host activity, set in onAttach. Used to install the toolbar and to hide or show the bottom
     * view as the keyboard opens and closes.
     */
    private MainActivity activity;
    private Unbinder bind;
    private Presenter presenter;
    /**
     * Feed query parameters shared by refreshFeed and loadMoreFeed. groupId and studentId come
     * from the selected child; keyword, startDate, endDate, publishType and tagIds come from the
     * filter drawer and are removed again by the clear button.
     */
    private Map<String, String> map;
    private BaseRecyclerAdapter<ChildBean> adapter;
    private BaseRecyclerAdapter<FeedBean> feedAdapter;
    private CircleImageView circleImageView;
    /**
     * Feed type chosen in the filter radio group: 1 personal, 2 team, 3 photo, 4 activity. It is
     * reset to 0 by the clear button, and 0 is also sent when nothing was picked.
     */
    private int publishType;
    /**
     * Id of the feed that the next comment is posted to. It is set when the comment icon of a feed
     * or a reply to a comment is tapped, and read by the send action of etComment.
     */
    String feedCode;
    private CustomDatePicker customDatePicker;
    private TagAdapter<TagBean> tagAdapter;
    private List<TagBean> tags;
    PermissionsChecker mPermissionsChecker; // 权限检测器
    /**
     * Uid of the user a comment replies to. 0 means a plain comment, and then no toUid field is
     * added to the request.
     */
    private int toUid;
    /**
     * partitionKey and commentId identify the comment last tapped by its own author. The delete
     * popup sends both fields.
     */
    private String partitionKey;
    private long commentId;
    private PopupMenu popupMenu;
    /**
     * Id of the logged-in user, taken from the profile. It is compared with a comment's fromUid to
     * decide whether the delete menu appears, and it is passed to BindActivity.
     */
    private int userId;
    /**
     * Mirrors whether the filter drawer is open. The menu toggle flips it, and the drawer listener
     * corrects it when the drawer is opened or closed by a swipe.
     */
    private boolean isOpen;
    /**
     * videoUrl and videoCover hold the last tapped video, so that playback can start after
     * PermissionsActivity returns with request code 100.
     */
    String videoUrl;
    String videoCover;

    /**
     * Two request codes are handled. REQUEST_PERMISSION (12) comes from the presenter-driven
     * permission request. 100 comes from the play button, and unless permission was denied it
     * resumes playback of the stored video.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_PERMISSION:
                if (resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
                    showPermissionsDialog();
                }
                break;
            case 100:
                //从权限 activity 回调回来
                if (resultCode != PermissionsActivity.PERMISSIONS_DENIED) {
                    startPlayVideo(videoUrl, videoCover);
                } else {
                    ToastUtil.show(requireContext(), getResources().getString(R.string.open_camera_permission));
                }
                break;
            default:
                break;
        }
    }

    /**
     * The cast requires the host to be MainActivity; any other host throws ClassCastException
     * here.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.activity = (MainActivity) context;
    }

    private static final int REQUEST_PERMISSION = 12;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.filter_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Registers for EventBus in step with view creation, so the three onMessageEvent subscribers
     * only receive events while bound views exist. onDestroyView undoes this.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main, container, false);
        bind = ButterKnife.bind(this, root);
        EventBus.getDefault().register(this);
        return root;
    }

    /**
     * Releases the ButterKnife bindings, stops the presenter, and unregisters from EventBus,
     * matching what onCreateView and onViewCreated set up.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != bind) {
            bind.unbind();
        }
        presenter.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receiving a MainActivity instance as an event reloads the user profile, which in turn
     * rebuilds the child list and refreshes the feed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MainActivity event) {
        presenter.getUserProfile();
    }

    /**
     * The home button opens the left drawer. The phy item opens the physical-data screen for the
     * current group and student. The filter item toggles the right-hand filter drawer using
     * isOpen.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            drawerLayout.openDrawer(Gravity.START);
            return true;
        }

        if (item.getItemId() == R.id.phy) {
            Intent intent = new Intent(requireContext(), PhyActivity.class);
            intent.putExtra("GROUP_ID", map.get("groupId"));
            intent.putExtra("studentId", map.get("studentId"));
            startActivity(intent);
            return true;
        }

        // The drawer listener keeps isOpen correct when the user swipes, so one tap of this item
        // always moves the drawer to the other state.
        if (item.getItemId() == R.id.filter_feed) {
            isOpen = !isOpen;
            if (isOpen) {
                filterDrawerLayout.openDrawer(Gravity.END);
            } else {
                filterDrawerLayout.closeDrawer(Gravity.END);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each click on the listed views is routed here, and the switch picks the action by the
     * clicked view's id.
     */
    @OnClick({2131362529, 2131362443, 2131362525, 2131362526, 2131362468, 2131361916, 2131362580, 2131362105,
            2131362271, 2131362489, 2131362131, 2131362132, 2131362117})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.civ_user_icon:
                startActivity(new Intent(requireContext(), UserProfileActivity.class));
                break;
            case R.id.ll_add_child:
                Intent intent = new Intent(requireContext(), BindActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("isAddChild", true);
                startActivity(intent);
                break;
            case R.id.tv_message_count:
            case R.id.ll_message:
                startActivity(new Intent(requireContext(), MessageActivity.class));
                break;
            case R.id.ll_set:
                //跳转到设置界面
                startActivity(new Intent(requireContext(), UserManagerActivity.class));
                break;
            case R.id.ll_share:
                //分享界面
                startActivity(new Intent(requireContext(), ShareActivity.class));
                break;
            case R.id.tv_pay_service:
                //支付界面
                startActivity(new Intent(requireContext(), PayServiceActivity.class));
                break;
            case R.id.tv_start_time:
                initDatePicker(TimeType.START_TIME);
                break;
            case R.id.tv_end_time:
                initDatePicker(TimeType.END_TIME);
                break;
            // Applies the filter: empty placeholders become "" (see getStartTime and getEndTime),
            // and all five keys are written to the map before the feed refreshes. Example: no
            // dates and photo type with tags at indexes 0 and 2 having ids 5 and 9 gives startDate
            // "", endDate "", publishType "3", tagIds "5,9,", in the set's order.
            case R.id.tv_search_confirm:
                String keyword = etKeyWord.getText().toString().trim();
                setParams(getStartTime(), getEndTime(), publishType, getTagIds(), keyword);
                //多级筛选抽屉关闭
                filterDrawerLayout.closeDrawer(Gravity.END);
                break;
            // Resets the filter widgets to their placeholders and removes the filter keys, rather
            // than setting them empty, so the next refresh carries only groupId and studentId.
            case R.id.tv_search_clear:
                tvStartTime.setText(getResources().getString(R.string.start_time));
                tvEndTiem.setText(getResources().getString(R.string.end_time));
                rgTags.clearCheck();
                publishType = 0;
                etKeyWord.setText("");
                if (tagAdapter != null) {
                    tagAdapter.setSelectedList(new HashSet<>());
                }

                map.remove("keyword");
                map.remove("startDate");
                map.remove("endDate");
                map.remove("publishType");
                map.remove("tagIds");
                presenter.refreshFeed(map);
                filterDrawerLayout.closeDrawer(Gravity.END);
                break;
            default:
                break;
        }
    }

    /**
     * 开始时间
     */
    @NonNull
    private String getStartTime() {
        // Treats the placeholder label as "no start date". Any other text, which is a date written
        // by the picker, is returned as is.
        return getResources().getString(R.string.start_time).equals(tvStartTime.getText().toString().trim()) ? "" : tvStartTime.getText().toString();
    }

    /**
     * 结束时间
     */
    @NonNull
    private String getEndTime() {
        // Same rule as getStartTime, applied to the end-date label.
        return getResources().getString(R.string.end_time).equals(tvEndTiem.getText().toString().trim()) ? "" : tvEndTiem.getText().toString();
    }

    /**
     * Setup order matters. The map must exist before the presenter can trigger requests that read
     * it. The presenter must exist before getRedDots and the listeners call it. The keyboard
     * listener and the send action both depend on the comment bar bound by ButterKnife.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.activity.setSupportActionBar(toolbar);
        mPermissionsChecker = new PermissionsChecker(requireActivity());
        //首页请求参数
        map = new HashMap<>();

        // The presenter is created with this fragment as its view. init and requestPermissions run
        // right after, so results may arrive through MainView callbacks from then on.
        presenter = new PresenterImpl(this);
        presenter.init();
        //请求权限
        presenter.requestPermissions();
        //获取红点
        getRedDots();
        //下拉刷新
        refreshLayout.setOnRefreshListener(() -> presenter.refreshFeed(map));
        //多级筛选抽屉布局
        filterDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            // Keeps isOpen in step when the drawer is opened by a gesture instead of the menu
            // item.
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                isOpen = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                isOpen = false;
            }
        });
        //软键盘监听输入法
        SoftKeyBoardListener.setListener(activity, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            /**
             * 软键盘隐藏
             * @param height  软键盘高度
             */
            @Override
            public void keyBoardHide(int height) {
                // Checks llComment for null because this listener is attached to the activity and
                // can still fire after the fragment's bindings have been released.
                if (null == llComment) {
                    return;
                }
                if (llComment.getVisibility() == View.VISIBLE) {
                    llComment.setVisibility(View.INVISIBLE);
                }
                // When the keyboard goes away, the comment bar is hidden and the activity's bottom
                // view comes back. This is also how the bar closes after commentSuccess hides the
                // keyboard.
                activity.showBottomView();
            }

            /**
             * 软键盘显示
             * @param height  软键盘高度
             */
            @Override
            public void keyBoardShow(int height) {
                // Makes room for the comment bar by hiding the activity's bottom view while the
                // keyboard is up.
                activity.hideBottomView();
            }
        });
        // Handles the keyboard's send action for the comment field. Other actions return false so
        // the default handling still runs.
        etComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String content = etComment.getText().toString();
                    // An empty comment is not sent; the keyboard is simply hidden, which through
                    // the keyboard listener also hides the bar.
                    if (TextUtils.isEmpty(content)) {
                        ImeUtil.hideSoftKeyboard(etComment);
                    } else {
                        // Posts to the current group and student with the feedCode and toUid set
                        // by the last comment or reply tap. On success, commentSuccess hides the
                        // keyboard and refreshes the feed.
                        FormBody.Builder builder = new FormBody.Builder();
                        builder.add("groupId", map.get("groupId"));
                        builder.add("studentId", map.get("studentId"));
                        builder.add("feedCode", feedCode);
                        builder.add("content", content);
                        // A nonzero toUid marks the comment as a reply to that user; for a plain
                        // comment the field is left out.
                        if (toUid != 0) {
                            builder.add("toUid", String.valueOf(toUid));
                        }
                        presenter.postComment(builder.build());
                    }
                    return true;
                }
                return false;
            }
        });

        // Connects the type radio group to publishType and the tag area.
        initType();
    }

    /**
     * 权限申请
     */
    @Override
    public void requestPermissions() {
        // Runtime permissions exist only from API 23 (M). Below that, nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //如果有没有授予的权限，即-1
            if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                PermissionsActivity.startActivityForResult(requireActivity(), REQUEST_PERMISSION, PermissionsActivity.PERMISSIONS);
            }
        }
    }

    private void showPermissionsDialog() {

    }

    /**
     * 标签和类型选择
     */
    private void initType() {
        // Each type sets publishType and rebuilds the tag list. Only the photo type (3) shows the
        // tag label and the full tag set; the other types get an empty tag adapter, so no tags can
        // be chosen.
        rgTags.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            switch (checkedId) {
                case R.id.tv_record_team:
                    publishType = 2;
                    initTag(false);
                    tvTag.setVisibility(View.GONE);
                    break;
                case R.id.tv_record_photo:
                    publishType = 3;
                    tvTag.setVisibility(View.VISIBLE);
                    initTag(true);
                    break;
                case R.id.tv_record_activity:
                    publishType = 4;
                    tvTag.setVisibility(View.GONE);
                    initTag(false);
                    break;
                case R.id.tv_record_type_personal:
                    publishType = 1;
                    initTag(false);
                    tvTag.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * 国际化显示方式
     */
    String getLocale() {
        // From API 24 (N) the first entry of the configuration's locale list is used; earlier
        // versions read the single locale field from the application context.
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = App.getAppContext().getResources().getConfiguration().locale;
        }
        return locale.getLanguage();
    }

    /**
     * Compares only the language code, so any English region, such as en-GB or en-US, counts as
     * English.
     */
    boolean isEnglish() {
        return getLocale().equals("en");
    }

    /**
     * 时间选择
     *
     * @param timeType
     */
    private void initDatePicker(TimeType timeType) {
        // The picker's upper bound is the current minute, formatted with the same pattern as the
        // fixed lower bound "1940-01-01 00:00".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        // The result is written into whichever label the picker was opened for. getStartTime and
        // getEndTime later read that text back as the filter value.
        customDatePicker = new CustomDatePicker(requireContext(), result -> {
            switch (timeType) {
                case START_TIME:
                    tvStartTime.setText(result);
                    break;
                case END_TIME:
                    tvEndTiem.setText(result);
                    break;
                default:
                    break;
            }
        }, "1940-01-01 00:00", now);
        customDatePicker.showSpecificTime(false);
        customDatePicker.setIsLoop(true);
        customDatePicker.show("");
    }

    /**
     * 初始化tag
     *
     * @param isShowAll
     */
    private void initTag(boolean isShowAll) {
        //初始化tag
        String tag = SpUtil.readString("tags");
        // Tags come from JSON saved in preferences under "tags" and parsed as AppUpdateBean. If
        // nothing was saved or the list is empty, the method returns and leaves the previous
        // adapter and tags in place.
        AppUpdateBean bean = new Gson().fromJson(tag, AppUpdateBean.class);
        // Stores the full list in tags even when the adapter gets an empty list, because getTagIds
        // maps selected positions through this field.
        if (null == bean || bean.getTags() == null || bean.getTags().size() == 0) {
            return;
        }
        tags = bean.getTags();
        tagAdapter = new TagAdapter<TagBean>(isShowAll ? bean.getTags() : new ArrayList<>()) {
            @Override
            public View getView(FlowLayout parent, int position, TagBean tag) {
                View view = LayoutInflater.from(requireContext()).inflate(R.layout.flow_text, parent, false);
                TextView textView = view.findViewById(R.id.tv_title);
                textView.setText(tag.getTagName());
                return view;
            }
        };
        tagFlowLayout.setAdapter(tagAdapter);
    }

    /**
     * 设置参数
     *
     * @param startDate
     * @param endDate
     * @param tagIds
     */
    public void setParams(String startDate, String endDate, int publishType, String tagIds, String keyWord) {
        // Every key is written, even when empty, so previous filter values are replaced. The
        // shared map is then used for the refresh and for later load-more calls.
        map.put("keyword", keyWord);
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        map.put("publishType", String.valueOf(publishType));
        map.put("tagIds", tagIds);
        presenter.refreshFeed(map);
    }

    /**
     * 多选标签编码ID
     */
    private String getTagIds() {
        // Converts the tag layout's selected positions into tag ids joined with a trailing comma.
        // Example: positions {1} with tags[1].id 7 gives "7,". No selection gives "".
        Set<Integer> selectedList = tagFlowLayout.getSelectedList();
        // Returns "" when no tag list has been loaded yet. Otherwise every selected position is
        // looked up in tags.
        if (null == tags || tags.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Integer i : selectedList) {
            sb.append(tags.get(i).getId());
            sb.append(",");
        }

        return sb.toString();
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtil.show(requireContext(), msg);
    }

    @Override
    public void showFeedList(List<FeedBean> feedBeans, LoadType loadType, String errorMsg) {
        // Every result, whether success or error, stops the pull-to-refresh spinner first.
        refreshLayout.setRefreshing(false);
        //创建feed列表适配器
        if (feedAdapter == null) {
            // The adapter is created lazily on the first result, and the loadType of that first
            // result is the one the empty-view click listener checks later.
            creageFeedAdapter(feedBeans, loadType);
        }
        // Hides any empty view left from a previous result before the switch decides what to show.
        feedAdapter.showEmptyView(false, "");
        switch (loadType) {
            case REFRESH_SUCCESS:
                // A successful refresh with no items shows the empty message and stops. Otherwise
                // the list replaces the data and load-more is switched on again.
                if (null == feedBeans || feedBeans.size() == 0) {
                    feedAdapter.showEmptyView(true, getResources().getString(R.string.feed_null));
                    feedAdapter.notifyDataSetChanged();
                    return;
                }
                feedAdapter.setData(feedBeans);
                feedAdapter.enableLoadMore(true);
                break;
            // A refresh error shows the message in the empty view and disables load-more, so the
            // error list does not try to page.
            case REFRESH_ERROR:
                feedAdapter.showEmptyView(true, errorMsg);
                feedAdapter.enableLoadMore(false);
                feedAdapter.notifyDataSetChanged();
                break;
            case LOAD_MORE_SUCCESS:
                feedAdapter.loadMoreSuccess();
                // An empty page ends paging (enableLoadMore with null) and shows a snackbar. A
                // non-empty page is appended to the existing data.
                if (null == feedBeans || feedBeans.size() == 0) {
                    feedAdapter.enableLoadMore(null);// loadMoreEnd
                    Snackbar.make(recordList, getResources().getString(R.string.load_more_null), Snackbar.LENGTH_LONG).show();
                    return;
                }
                feedAdapter.addMoreData(feedBeans);
                break;
            case LOAD_MORE_ERROR:
                feedAdapter.loadMoreFailed(errorMsg);
                break;
            // OTHER shows the given message as the empty view. If OTHER was the first result,
            // tapping the empty view opens BindActivity and finishes the host.
            case OTHER:
                feedAdapter.showEmptyView(true, errorMsg);
                feedAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    private void creageFeedAdapter(List<FeedBean> data, LoadType loadType) {

        // Binds one feed row. Because rows are recycled, each branch sets the visibility of the
        // banner, the video frame, the title, the tag layout and the header explicitly.
        feedAdapter = new BaseRecyclerAdapter<FeedBean>(requireContext(), data) {
            @Override
            public void bindData(BaseRecyclerViewHolder holder, int position, FeedBean bean) {

                holder.getTextView(R.id.tv_record_day).setText(formatDayOfMonth(bean));

                holder.getTextView(R.id.tv_year).setText(getFormatYear(bean));

                // English shows the month name. Otherwise the month number is followed by the 月
                // suffix.
                String month = isEnglish() ? MethodUtil.getEnglishMonth(bean.getWorkTime()) : MethodUtil.getDate(bean.getWorkTime(), 1) + "月";

                holder.getTextView(R.id.tv_record_month).setText(month);

                holder.getTextView(R.id.tv_record_date).setText(MethodUtil.getTime(bean.getWorkTime()));

                Banner banner = holder.getView(R.id.banner);

                FrameLayout frameLayout = holder.getView(R.id.frameLayout);

                LinearLayout headerLayout = holder.getView(R.id.ll_student_list_layout);

                com.liangfeizc.flowlayout.FlowLayout tagNameLayout = holder.getView(R.id.fl_record_tag_name);

                LinearLayout rootView = holder.getView(R.id.rootView);

                LinearLayout linearLayout = holder.getView(R.id.ll_comment_content);

                // The comment area is shown and rebuilt only when the feed has comments; otherwise
                // it is hidden.
                if (bean.getCommentList() != null && bean.getCommentList().size() > 0) {
                    linearLayout.setVisibility(View.VISIBLE);
                    //评论列表显示
                    setComment(bean.getCommentList(), linearLayout);
                } else {
                    linearLayout.setVisibility(View.GONE);
                }

                // Picks the media to show. A video wins over images. Without a video, activity
                // images are preferred over feed images. Example: no video, one activity image and
                // two feed images shows a banner with just the activity image. With no video and
                // no images, both media views are hidden.
                boolean activityImageNull = (bean.getActivityImages() == null || bean.getActivityImages().size() == 0);
                boolean feedImageNull = (bean.getFeedImages() == null || bean.getFeedImages().size() == 0);

                if (feedImageNull && activityImageNull && TextUtils.isEmpty(bean.getVideoUrl())) {
                    banner.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(bean.getVideoUrl())) {
                    frameLayout.setVisibility(View.VISIBLE);
                    banner.setVisibility(View.GONE);
                    Glide.with(requireActivity()).load(bean.getScreenUrl()).placeholder(R.mipmap.ic_image_loading).dontAnimate().into(holder.getImageView(R.id.ivScreenImage));
                } else {
                    banner.setVisibility(View.VISIBLE);
                    frameLayout.setVisibility(View.GONE);
                    setBannerImages(activityImageNull ? bean.getFeedImages() : getActivityImage(bean.getActivityImages()), banner);
                }
                // The title depends on publishType. Types 1 and 2 use buildRecordTitle. Type 3
                // uses the overall text plus tag chips. Type 4 uses the activity title. Types 2 to
                // 4 also show up to eight student avatars.
                if (bean.getPublishType() == 1) {
                    holder.getTextView(R.id.tv_record_title).setText(buildRecordTitle(bean));
                    holder.getTextView(R.id.tv_record_title).setVisibility(View.VISIBLE);
                    tagNameLayout.setVisibility(View.GONE);
                    headerLayout.setVisibility(View.GONE);
                } else if (bean.getPublishType() == 2) {

                    setStudentImage(headerLayout, bean.getHeadImgList());

                    tagNameLayout.setVisibility(View.GONE);
                    headerLayout.setVisibility(View.VISIBLE);

                    holder.getTextView(R.id.tv_record_title).setText(buildRecordTitle(bean));
                    holder.getTextView(R.id.tv_record_title).setVisibility(View.VISIBLE);

                } else if (bean.getPublishType() == 3) {
                    headerLayout.setVisibility(View.VISIBLE);

                    setStudentImage(headerLayout, bean.getHeadImgList());

                    if (!TextUtils.isEmpty(bean.getOverall())) {
                        holder.getTextView(R.id.tv_record_title).setVisibility(View.VISIBLE);
                        holder.getTextView(R.id.tv_record_title).setText(bean.getOverall());
                    } else {
                        holder.getView(R.id.tv_record_title).setVisibility(View.GONE);
                    }

                    if (null != bean.getTagNames() && bean.getTagNames().size() > 0) {
                        tagNameLayout.setVisibility(View.VISIBLE);
                        setTagNameView(tagNameLayout, bean.getTagNames());
                    } else {
                        tagNameLayout.setVisibility(View.GONE);
                    }
                } else if (bean.getPublishType() == 4) {
                    tagNameLayout.setVisibility(View.GONE);
                    headerLayout.setVisibility(View.VISIBLE);

                    setStudentImage(headerLayout, bean.getHeadImgList());
                    if (!TextUtils.isEmpty(bean.getActivityTitle())) {
                        holder.getTextView(R.id.tv_record_title).setVisibility(View.VISIBLE);
                        holder.getTextView(R.id.tv_record_title).setText(bean.getActivityTitle());
                    } else {
                        holder.getView(R.id.tv_record_title).setVisibility(View.GONE);
                    }
                }

                // Tapping the banner opens the feed detail, the same target as tapping the row
                // itself.
                banner.setOnBannerListener(position1 -> {
                    Intent intent = new Intent(requireContext(), FeedDetailActivity.class);
                    intent.putExtra("feed_id", bean.getId());
                    // For personal records (type 1) the studentId comes from the first headImgList
                    // entry, when there is one.
                    if (bean.getPublishType() == 1 && bean.getHeadImgList() != null && !bean.getHeadImgList().isEmpty()) {
                        intent.putExtra("studentId", bean.getHeadImgList().get(0).getStudentId());
                    }
                    startActivity(intent);
                });

                // Stores the video before any permission check, so onActivityResult with code 100
                // can start playback of this same video.
                holder.getImageView(R.id.iv_play).setOnClickListener(v -> {
                    videoUrl = bean.getVideoUrl();
                    videoCover = bean.getScreenUrl();
                    // From API 23 the listed permissions must be granted first; otherwise
                    // PermissionsActivity is launched with request code 100 in place of playback.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                            startPermissionsActivity();
                        } else {
                            startPlayVideo(videoUrl, videoCover);
                        }
                    } else {
                        startPlayVideo(videoUrl, videoCover);
                    }
                });

                // Opens the comment bar for this feed, with no reply target.
                // After 200 ms, once the keyboard and bar are laid out, it scrolls so the item's
                // bottom edge meets the bar's top. Example: item top at 900 px, height 300, bar
                // top at 1000 gives 900 + 300 - 1000 = 200, a 200 px scroll down.
                holder.getImageView(R.id.tv_comment).setOnClickListener(v -> {
                    llComment.setVisibility(View.VISIBLE);
                    ImeUtil.showSoftKeyboard(etComment);
                    feedCode = bean.getId();
                    toUid = 0;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int[] location = new int[2];
                            llComment.getLocationOnScreen(location);
                            int[] viewLocation = new int[2];
                            rootView.getLocationOnScreen(viewLocation);
                            int moveDistance = rootView.getHeight() + viewLocation[1] - location[1];
                            //实现滑动动画操作
                            recordList.smoothScrollBy(0, moveDistance);
                        }
                    }, 200L);
                });
            }

            @Override
            public int getItemLayoutId(int i) {
                return R.layout.item_record_list;
            }
        };
        // Load-more sends the same map as the last refresh, so paging keeps the current child and
        // filters.
        feedAdapter.setOnLoadMoreListener(20, () -> presenter.loadMoreFeed(map));
        feedAdapter.setOnEmptyClickListener(new OnEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                // Compares against the loadType captured when the adapter was created, not the
                // loadType of later results.
                if (loadType == LoadType.OTHER) {
                    Intent intent = new Intent(requireContext(), BindActivity.class);
                    intent.putExtra("userId", userId);
                    startActivity(intent);
                    requireActivity().finish();
                }
            }
        });
        // Opens the feed detail. For a personal record (type 1) with avatars, the studentId of the
        // first avatar entry is added.
        feedAdapter.setOnItemClickListener((view, i) -> {
            FeedBean feedBean = feedAdapter.getData().get(i);
            Intent intent = new Intent(requireContext(), FeedDetailActivity.class);
            intent.putExtra("feed_id", feedBean.getId());
            if (feedBean.getPublishType() == 1 && feedBean.getHeadImgList() != null && !feedBean.getHeadImgList().isEmpty()) {
                intent.putExtra("studentId", feedBean.getHeadImgList().get(0).getStudentId());
            }
            startActivity(intent);
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
        recordList.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.item_recycle_divider));
        recordList.addItemDecoration(dividerItemDecoration);
        recordList.setAdapter(feedAdapter);
    }

    /**
     * setStudent
     *
     * @param linearLayout
     * @param headImgList
     */
    final void setStudentImage(LinearLayout linearLayout, List<FeedBean.HeadImgListBean> headImgList) {
        //设置装头像的控件有子视图则使用之前先全部清除
        linearLayout.removeAllViews();
        // Avatars fall back to a gender icon when no image URL is present: gender 1 shows the boy
        // icon, and any other value shows the girl icon.
        if (headImgList != null && headImgList.size() > 0) {
            for (int i = 0; i < headImgList.size(); i++) {
                //最多显示8个头像
                if (i >= 8) {
                    break;
                }

                FeedBean.HeadImgListBean imgListBean = headImgList.get(i);
                View student = LayoutInflater.from(requireContext()).inflate(R.layout.item_home_record_student, null, false);
                circleImageView = student.findViewById(R.id.civ_record_student);
                if (!TextUtils.isEmpty(imgListBean.getHeadImg())) {
                    Glide.with(requireContext()).load(imgListBean.getHeadImg()).placeholder(R.mipmap.logo_normal).error(R.mipmap.logo_normal).dontAnimate().into(circleImageView);
                } else {
                    Glide.with(requireContext()).load(imgListBean.getGender() == 1 ? R.mipmap.ic_student_boy : R.mipmap.ic_student_girl).into(circleImageView);
                }
                linearLayout.addView(student);
            }
        }
    }

    /**
     * setTagName
     *
     * @param flowLayout
     * @param tagList
     */
    final void setTagNameView(com.liangfeizc.flowlayout.FlowLayout flowLayout, List<String> tagList) {
        // Clears old chips first, because recycled rows keep their previous children; then one
        // chip is added for each tag name.
        flowLayout.removeAllViews();
        if (tagList != null && tagList.size() > 0) {
            for (int i = 0; i < tagList.size(); i++) {
                TextView textView = (TextView) LayoutInflater.from(requireContext()).inflate(R.layout.view_record_tag_name, null, false);
                textView.setText(tagList.get(i));
                flowLayout.addView(textView);
            }
        }
    }

    /**
     * popupmenu  delete
     *
     * @param view
     */
    private void showPopuMenu(View view) {
        // Shows a menu with a single delete item under the tapped comment. Deleting sends the
        // partitionKey and commentId stored when the comment was tapped, together with the current
        // studentId.
        popupMenu = new PopupMenu(requireContext(), view);
        //水平居中显示
        popupMenu.setGravity(Gravity.CENTER_HORIZONTAL);
        popupMenu.getMenuInflater().inflate(R.menu.delete, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(menuItem -> {
            if (menuItem.getItemId() == R.id.delete) {
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("partitionKey", partitionKey);
                builder.add("commentId", String.valueOf(commentId));
                builder.add("studentId", map.get("studentId"));
                presenter.deleteComment(builder.build());
                return true;
            }
            return false;
        });
        popupMenu.show();
    }

    /**
     * setComment
     */
    final void setComment(List<CommentBean> commentBeans, LinearLayout linearLayout) {
        // Rebuilds the comment views from scratch for each bind, so recycled rows don't keep
        // comments from another feed.
        linearLayout.removeAllViews();
        for (CommentBean bean : commentBeans) {
            View view = LayoutInflater.from(requireContext()).inflate(R.layout.item_record_comment, linearLayout, false);
            TextView fromName = view.findViewById(R.id.tv_from_name);
            TextView commentContent = view.findViewById(R.id.tv_comment_content);
            // A comment to no one, or by a user-type-1 author not replying to user type 2, shows as
            // "name:". Every other comment shows "from reply to:".
            if (bean.getToUid() == 0 || bean.getFromUserType() == 1 && bean.getToUserType() != 2) {
                fromName.setText(bean.getFromNickname() + ":");
            } else {
                fromName.setText(bean.getFromNickname() + getResources().getString(R.string.reply) + bean.getToNickname() + ":");
            }
            // The tap action depends on the comment's author type. A type-1 author's comment only
            // offers deletion, and only to its own author. Any other comment opens the bar as a
            // reply to its author.
            view.setOnClickListener(v -> {
                if (bean.getFromUserType() == 1) {
                    partitionKey = bean.getPartitionKey();
                    commentId = bean.getCommentId();
                    if (userId == bean.getFromUid()) {
                        showPopuMenu(view);
                    }
                } else {
                    // Sets up a reply: the bar and keyboard open, feedCode becomes the comment's
                    // topic, and toUid becomes the author's uid. After 200 ms, the list scrolls so
                    // that the bottom of the tapped comment sits at the top of the bar.
                    llComment.setVisibility(View.VISIBLE);
                    ImeUtil.showSoftKeyboard(etComment);
                    feedCode = bean.getTopicId();
                    toUid = bean.getFromUid();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int[] location = new int[2];
                            llComment.getLocationOnScreen(location);
                            int[] viewLocation = new int[2];
                            view.getLocationOnScreen(viewLocation);
                            int moveDistance = view.getHeight() + viewLocation[1] - location[1];
                            //实现滑动动画操作
                            recordList.smoothScrollBy(0, moveDistance);
                        }
                    }, 200L);
                }
            });
            commentContent.setText(bean.getContent());
            linearLayout.addView(view);
        }
    }

    /**
     * 图片动态加载
     */
    final List<String> getActivityImage(List<ActivityImage> activityImages) {
        // Keeps only the image URL of each activity image, in the original order, for the banner.
        List<String> images = new ArrayList<>();
        for (ActivityImage image : activityImages) {
            images.add(image.getImage());
        }
        return images;
    }

    /**
     * set banner images
     */
    final void setBannerImages(List<String> bannerImages, Banner banner) {
        // Sets the loader, the images and the style, then starts the banner. It is called on each
        // bind, so a recycled banner gets the new image list.
        banner.setImageLoader(new GlideImageLoader());//设置图片加载器
        banner.setImages(bannerImages);//设置图片列表
        banner.setBannerStyle(2);//设置banner样式
        banner.start();//开始轮播
    }

    /**
     * 年份时候的处理
     *
     * @param bean
     */
    final String getFormatYear(FeedBean bean) {
        // Returns the year from the feed's work time as text. MethodUtil.getDate is called with 0
        // here, 1 for the month and 2 for the day.
        return String.valueOf(MethodUtil.getDate(bean.getWorkTime(), 0));
    }

    /**
     * get red points
     */
    private void getRedDots() {
        // Resets the navigation icon to the plain home icon before asking for red dots.
        // showRedDots only switches it to the red icon, so this reset is what clears an old dot.
        toolbar.setNavigationIcon(R.mipmap.home_icon);
        presenter.getListRedDots();
    }

    /**
     * start permission activity
     */
    final void startPermissionsActivity() {
        // Uses request code 100 so that the result is handled as a video-playback permission
        // result.
        PermissionsActivity.startActivityForResult(requireActivity(), 100, PermissionsActivity.PERMISSIONS);
    }

    /**
     * start PlayVideo
     *
     * @param url
     * @param videoCover
     */
    final void startPlayVideo(String url, String videoCover) {
        // Starts the player with the video URL and its cover image as extras.
        Intent intent = new Intent(requireContext(), ExoPlayerActivity.class);
        intent.putExtra("video_url", url);
        intent.putExtra("videoCover", videoCover);
        startActivity(intent);
    }

    @Override
    public void showRedDots(RedDots redDots) {
        // Any entry with a message count above 0 switches the navigation icon to the red-dot icon.
        // Entries with 0 never switch it back.
        for (RedDots.RedDotsBean redDotsBean : redDots.getRedDots()) {
            if (redDotsBean.getMessageCount() > 0) {
                toolbar.setNavigationIcon(R.mipmap.red_point_icon);
            }
        }
    }

    @Override
    public void showStudentDetail(StudentDetailBean detailBean) {
        // Fills the student card only when the response code is 0; other codes change nothing.
        if (detailBean.getCode() == 0) {
            StudentBean userBean = detailBean.getData();
            if (TextUtils.isEmpty(userBean.getHeadImg())) {
                Glide.with(requireContext()).load(userBean.getGender() == 1 ? R.mipmap.ic_student_boy : R.mipmap.ic_student_girl).into(civStudentDetailHeadimage);
            } else {
                Glide.with(requireContext()).load(userBean.getHeadImg()).placeholder(R.mipmap.logo_normal).error(R.mipmap.logo_normal).dontAnimate().into(civStudentDetailHeadimage);
            }
            // Hand trend 1 shows the left-hand icon; any other value shows the right-hand icon.
            Glide.with(requireContext()).load(userBean.getHandTrend() == 1 ? R.mipmap.ic_hand_trend_left : R.mipmap.ic_hand_trend_right).into(ivStudentDetailHandTrend);
            tvStudentDetailName.setText(userBean.getName());
            tvStudentDetailDate.setText(userBean.getAge());
        }
    }


    @Override
    public void showUnreadMessageCount(int messageCount) {
        // Hides the badge for 0; otherwise shows the count through the message_count format
        // string.
        if (messageCount == 0) {
            tvMessageCount.setVisibility(View.GONE);
        } else {
            tvMessageCount.setVisibility(View.VISIBLE);
            tvMessageCount.setText(String.format(getResources().getString(R.string.message_count), messageCount));
        }
    }


    @Override
    public void showUserProfile(UserProfileBean bean) {
        // Code 0 means success; any other code shows the response message as a toast. With no
        // children, only userId is stored and the presenter is asked to show the bind view, so the
        // feed is not loaded.
        if (bean.getCode() == 0) {
            UserProfileBean.DataBean data = bean.getData();
            //初始化用户名和头像信息
            initUser(data);
            if (null == data.getChilds() || data.getChilds().size() == 0) {
                userId = data.getId();
                presenter.showBindView();
                return;
            } else {
                userId = data.getId();
            }
            // Unread comment counts are requested for the first child's group, even when another
            // child is restored as the selection.
            ChildBean ch = data.getChilds().get(0);
            presenter.getFeedCommentUnReadedCount(ch.getGroupId());
            // On the first run the first child is selected and saved to preferences with the
            // first_install flag. Later runs restore the saved group, student, title and tick
            // instead of child zero.
            if (!SpUtil.readBoolean("first_install")) {
                map.put("groupId", String.valueOf(ch.getGroupId()));
                map.put("studentId", String.valueOf(ch.getStudentId()));
                ch.setCheck(true);
                toolbar.setTitle(ch.getGroupName());
                SpUtil.writeString("GROUP_ID", String.valueOf(ch.getGroupId()));
                SpUtil.writeString("studentId", String.valueOf(ch.getStudentId()));
                SpUtil.writeBoolean("first_install", true);
                SpUtil.writeString("groupName", ch.getGroupName());
            } else {
                map.put("groupId", SpUtil.readString("GROUP_ID"));
                map.put("studentId", SpUtil.readString("studentId"));
                String groupName = SpUtil.readString("groupName");
                if (!TextUtils.isEmpty(groupName)) {
                    toolbar.setTitle(groupName);
                }
                for (ChildBean child : data.getChilds()) {
                    child.setCheck(String.valueOf(child.getStudentId()).equals(SpUtil.readString("studentId")));
                }
            }
            // Parses the student id saved in preferences, which either branch above has written or
            // restored. Example: a saved "42" requests the detail for student 42.
            presenter.getStudentDetail(Integer.valueOf(SpUtil.readString("studentId")));

            // Shows the spinner before the request; showFeedList turns it off when the result
            // arrives.
            refreshLayout.setRefreshing(true);
            //获取feed列表
            presenter.refreshFeed(map);
            //初始化child
            initChild(data.getChilds());
        } else {
            ToastUtil.show(requireContext(), bean.getMsg());
        }
    }

    /**
     * Falls back to the default head image while loading or on error, and to a prompt text when
     * the nickname is empty.
     */
    private void initUser(UserProfileBean.DataBean userBean) {
        Glide.with(requireContext()).load(userBean.getHeadImg()).placeholder(R.mipmap.ic_headimage).error(R.mipmap.ic_headimage).dontAnimate().into(civUserIcon);
        userName.setText(TextUtils.isEmpty(userBean.getNickname()) ? getResources().getString(R.string.plase_set_nickname) : userBean.getNickname());
    }

    /**
     * 多孩子状态
     *
     * @param children
     */
    private void initChild(List<ChildBean> children) {
        // Builds the child list in the left drawer. It runs on every profile load, and each load
        // creates a new adapter.
        adapter = new BaseRecyclerAdapter<ChildBean>(requireContext(), children) {
            @Override
            public void bindData(BaseRecyclerViewHolder holder, int i, ChildBean bean) {
                holder.getImageView(R.id.iv_selected).setVisibility(bean.isCheck() ? View.VISIBLE : View.GONE);

                holder.getTextView(R.id.tv_child_name).setText(bean.getStudentName());

                holder.getTextView(R.id.tv_child_group_name).setText(bean.getGroupName());

                // The red point only shows on children that are not the current selection.
                holder.getImageView(R.id.iv_red_point).setVisibility(bean.isShowRedPoint() && !bean.isCheck() ? View.VISIBLE : View.GONE);

                holder.getTextView(R.id.tv_child_invite).setVisibility(bean.getAdminType() == 1 ? View.VISIBLE : View.GONE);

                // Shows the end date for a child with a deposit, and the inactivated text
                // otherwise.
                holder.getTextView(R.id.tv_isdeposit).setText(bean.isDeposit() ? bean.getEndDate() : getResources().getString(R.string.inactivated));

                holder.getTextView(R.id.tv_child_invite).setOnClickListener(view -> {
                    Intent intent = new Intent(requireContext(), InviteActivity.class);
                    intent.putExtra("invite_code", bean.getInviteCode());
                    startActivity(intent);
                });
            }

            @Override
            public int getItemLayoutId(int i) {
                return R.layout.item_child_list;
            }
        };
        // Selecting a child clears every check and marks this child. It points the shared map, the
        // toolbar title and the saved preferences at this child, then reloads the student detail
        // and the feed and redraws the list.
        adapter.setOnItemClickListener((view, i) -> {
            for (ChildBean bean : adapter.getData()) {
                bean.setCheck(false);
            }
            ChildBean bean = adapter.getData().get(i);
            bean.setCheck(true);
            map.put("groupId", String.valueOf(bean.getGroupId()));
            map.put("studentId", String.valueOf(bean.getStudentId()));
            toolbar.setTitle(bean.getGroupName());
            SpUtil.writeString("GROUP_ID", String.valueOf(bean.getGroupId()));
            SpUtil.writeString("studentId", String.valueOf(bean.getStudentId()));
            SpUtil.writeString("groupName", bean.getGroupName());
            presenter.getStudentDetail(bean.getStudentId());
            refreshLayout.setRefreshing(true);
            presenter.refreshFeed(map);
            adapter.notifyDataSetChanged();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        // Adds the divider only once, since initChild runs again on each profile reload and would
        // otherwise stack dividers.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new RecyclerViewDivider(requireContext(), LinearLayoutManager.VERTICAL));
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * A String event of any content reloads the profile, just like the MainActivity event above.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        presenter.getUserProfile();
    }

    /**
     * Hiding the keyboard also closes the comment bar through the keyboard listener. The refresh
     * then shows the new comment.
     */
    @Override
    public void commentSuccess() {
        ImeUtil.hideSoftKeyboard(etComment);
        presenter.refreshFeed(map);
    }


    /**
     * A MessageDTO event hides the unread badge and requests the red dots again, starting from the
     * plain icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageDTO dto) {
        if (tvMessageCount.getVisibility() == View.VISIBLE) {
            tvMessageCount.setVisibility(View.GONE);
        }
        getRedDots();
    }

    /**
     * Builds the record title from the record_item_format string. English and other languages pass
     * the four values in opposite orders: English gives work title, specific area, global area;
     * others give global area, specific area, work title. Only a personal record (type 1) uses the
     * first avatar's username as the subject; other types use a fixed word for children.
     */
    String buildRecordTitle(FeedBean bean) {
        String desc;
        int publishType = bean.getPublishType();
        List<FeedBean.HeadImgListBean> listBeans = bean.getHeadImgList();
        // With no avatar entries there is no name to use, so the children word is the subject
        // whatever the type.
        if (listBeans != null && bean.getHeadImgList().size() > 0) {
            String name = bean.getHeadImgList().get(0).getUsername();
            if (isEnglish()) {
                desc = String.format(getResources().getString(R.string.record_item_format), publishType == 1 ? name : "children ", bean.getWorkTitle(), bean.getAreaSpecificDesc(), bean.getAreaGlobalDesc());
            } else {
                desc = String.format(getResources().getString(R.string.record_item_format), publishType == 1 ? name : "孩子们", bean.getAreaGlobalDesc(), bean.getAreaSpecificDesc(), bean.getWorkTitle());
            }
        } else {
            if (isEnglish()) {
                desc = String.format(getResources().getString(R.string.record_item_format), "children ", bean.getWorkTitle(), bean.getAreaSpecificDesc(), bean.getAreaGlobalDesc());
            } else {
                desc = String.format(getResources().getString(R.string.record_item_format), "孩子们", bean.getAreaGlobalDesc(), bean.getAreaSpecificDesc(), bean.getWorkTitle());
            }
        }
        return desc;
    }

    /**
     * Pads single-digit days with a leading zero, so the column keeps two digits. Example: day 7
     * gives "07", and day 15 gives "15".
     */
    String formatDayOfMonth(FeedBean bean) {
        int day = MethodUtil.getDate(bean.getWorkTime(), 2);
        return day < 10 ? "0" + day : String.valueOf(day);
    }
}
