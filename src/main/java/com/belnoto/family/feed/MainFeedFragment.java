/*
 * Shows a student's care records (food, sleep, toilet, leave and medicine) as a timeline grouped
 * by day, and lets the user add, open, edit and delete them. Control runs from onCreate, which
 * reads the stored student id and builds the presenter, to onViewCreated, which asks for the
 * student's details. showStuDetail then stores the name and requests the first page, and the
 * presenter's answers arrive in showFeedList, which builds the adapter on first use. Paging,
 * deletion and sync go through the presenter, and screens started for a result lead to a delayed
 * refresh.
 */
package com.belnoto.family.feed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.belnoto.family.R;
import com.belnoto.family.base.BaseRecyclerAdapter;
import com.belnoto.family.base.BaseRecyclerViewHolder;
import com.belnoto.family.base.OnLongItemClickListener;
import com.belnoto.family.bean.DietRecipeBean;
import com.belnoto.family.bean.FamFeedVO;
import com.belnoto.family.bean.Requirements;
import com.belnoto.family.bean.StudentBean;
import com.belnoto.family.constant.LeaveType;
import com.belnoto.family.constant.LoadType;
import com.belnoto.family.ui.presenter.MainFeedPresenter;
import com.belnoto.family.ui.presenter.MainFeedPresenterImpl;
import com.belnoto.family.ui.view.MainFeedView;
import com.belnoto.family.util.SpUtil;
import com.belnoto.family.util.ToastUtil;
import com.belnoto.family.wxapi.GlideImageLoader;
import com.youth.banner.Banner;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import okhttp3.RequestBody;

/**
 * Implements MainFeedView so the presenter can push student details, feed pages, progress and
 * errors back into this fragment.
 */
public class MainFeedFragment extends Fragment implements MainFeedView {
    /**
     * Request code for FeedDetailActivity; onActivityResult refreshes only when that screen
     * returns result code 4 under this code.
     */
    private static final int REQUEST_FEED_DETAIL = 1;
    /**
     * Handle returned by ButterKnife.bind in onCreateView and released in onDestroyView; the bound
     * view fields are usable only between those two calls.
     */
    private Unbinder bind;
    @BindView(R.id.civ_stu_icon)
    CircleImageView civStuIcon;
    @BindView(R.id.tv_name_age)
    TextView tvNameAge;
    @BindView(R.id.ll_food)
    LinearLayout llFood;
    @BindView(R.id.ll_wc)
    LinearLayout llWc;
    @BindView(R.id.ll_sleep)
    LinearLayout llSleep;
    @BindView(R.id.ll_take_leave)
    LinearLayout llTakeLeave;
    @BindView(R.id.ll_medicine)
    LinearLayout llMedicine;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.tv_error)
    TextView tvEmpty;
    /**
     * Created once in onCreate with the stored student id, so it exists before any view callback
     * runs and is kept across view recreation.
     */
    private MainFeedPresenter presenter;
    /**
     * Null until the first showFeedList call, and set back to null in onDestroyView so the next
     * view gets a fresh adapter attached to its new RecyclerView.
     */
    private BaseRecyclerAdapter<FamFeedVO> adapter;
    /**
     * Read from preferences in onCreate; when it is empty, onViewCreated shows the unbound message
     * and nothing is requested.
     */
    private String stuId;
    /**
     * Set by showStuDetail and formatted into the food, sleep and toilet sentences; it is null
     * until the student details arrive.
     */
    private String stuName;

    /**
     * Builds the timeline adapter over the first page and wires its click, long-click and
     * load-more callbacks to this fragment and its presenter. The anonymous subclass reads rows
     * through the adapter field, which this same statement assigns before any row is bound.
     */
    private void createAdapter(List<FamFeedVO> feedVOS) {
        adapter = new BaseRecyclerAdapter<FamFeedVO>(getContext(), feedVOS) {
            // View types: 11 for food, sleep and toilet rows, which share one layout, 12 for leave
            // and 13 for medicine.
            private final int FEED_VIEW_TYPE = 11;
            private final int LEAVE_VIEW_TYPE = 12;
            private final int MEDICINE_TYPE = 13;

            @Override
            protected int getViewType(int position) {
                // Feed types 1, 2 and 4 map to the shared feed layout, 5 to leave and 6 to
                // medicine; any other value falls back to the base adapter's view type.
                int feedType = adapter.getData().get(position).getFeedType();
                if (feedType == 1 || feedType == 2 || feedType == 4) {
                    return FEED_VIEW_TYPE;
                } else if (feedType == 5) {
                    return LEAVE_VIEW_TYPE;
                } else if (feedType == 6) {
                    return MEDICINE_TYPE;
                }
                return super.getViewType(position);
            }

            @Override
            public int getItemLayoutId(int viewType) {
                switch (viewType) {
                    case FEED_VIEW_TYPE:
                        return R.layout.item_fam_feed;
                    case LEAVE_VIEW_TYPE:
                        return R.layout.item_leave_feed;
                    case MEDICINE_TYPE:
                        return R.layout.item_medicine_feed;
                }
                return 0;
            }

            @Override
            public void bindData(BaseRecyclerViewHolder holder, int position, FamFeedVO data) {
                // The date header shows only on the first row of each day, so consecutive records
                // of one day sit under a single header. The connector line is hidden on the last
                // row.
                View llDate = holder.getView(R.id.ll_date);
                llDate.setVisibility(isSameDayAsPrevious(position) ? View.GONE : View.VISIBLE);
                holder.getView(R.id.tv_line).setVisibility(position == adapter.getData().size() - 1 ? View.GONE : View.VISIBLE);
                // fedAt must start with a yyyy-MM-dd date: characters 8 to 9 give the day and 5 to
                // 6 give the month, with the month suffix string appended, so "yyyy-MM-dd HH:mm"
                // shows dd and MM plus the suffix.
                holder.getTextView(R.id.tv_day).setText(data.getFedAt().substring(8, 10));
                holder.getTextView(R.id.tv_month).setText(data.getFedAt().substring(5, 7) + MainFeedFragment.this.getResources().getString(R.string.month));
                holder.getTextView(R.id.tv_date).setText(data.getFedAt());

                int itemViewType = getItemViewType(position);
                if (itemViewType == FEED_VIEW_TYPE) {
                    // The link icon appears only when the record has an H5 URL, matching the row
                    // click, which opens the detail page only in that case.
                    holder.getImageView(R.id.imageView).setVisibility(TextUtils.isEmpty(data.getFeedH5Url()) ? View.GONE : View.VISIBLE);
                    holder.getView(R.id.banner).setVisibility(data.getFeedImages() == null || data.getFeedImages().isEmpty() ? View.GONE : View.VISIBLE);

                    // The banner is filled only when the image list is non-empty; otherwise the
                    // line above has already hidden it.
                    if (data.getFeedImages() != null && data.getFeedImages().size() > 0) {
                        setBannerImages(data.getFeedImages(), holder.getView(R.id.banner));
                    }
                    int feedType = data.getFeedType();
                    // Within the shared layout, the feed type picks the sentence builder: 1 is
                    // food, 2 is sleep and 4 is toilet.
                    switch (feedType) {
                        case 1:
                            showFoodItem(holder, data);
                            break;
                        case 2:
                            showSleepItem(holder, data);
                            break;
                        case 4:
                            showPooItem(holder, data);
                            break;
                    }

                } else if (itemViewType == LEAVE_VIEW_TYPE) {
                    showLeaveItem(holder, data);
                } else if (itemViewType == MEDICINE_TYPE) {
                    showMedicineItem(holder, data);
                }

                // The edit action is routed by feed type. A food record with images opens
                // FeedDetailActivity under REQUEST_FEED_DETAIL. Leave and medicine records use
                // request code 14, which onActivityResult refreshes on RESULT_OK.
                holder.getTextView(R.id.tv_edit_feed).setOnClickListener(v -> {
                    int feedType = data.getFeedType();
                    if (feedType == 1) {
                        if (data.getFeedImages() != null && !data.getFeedImages().isEmpty()) {
                            Intent intent = new Intent(requireContext(), FeedDetailActivity.class);
                            intent.putExtra("studentId", stuId);
                            intent.putExtra("feedCode", data);
                            startActivityForResult(intent, REQUEST_FEED_DETAIL);

                        } else {
                            RecordFoodFragment.newInstance(stuId, data).show(getChildFragmentManager(), null);
                        }

                    } else if (feedType == 2) {
                        RecordSleepFragment.newInstance(stuId, data).show(getChildFragmentManager(), null);

                    } else if (feedType == 4) {
                        RecordToileFragment.newInstance(stuId,data).show(getChildFragmentManager(),null);

                    }else if (feedType == 5){
                        Intent intent = new Intent(requireContext(), TakeLeaveActivity.class);
                        intent.putExtra("studentId",stuId);
                        intent.putExtra("msnots_family",data);
                        startActivityForResult(intent,14);

                    }else if (feedType == 6){
                        Intent intent = new Intent(requireContext(), MedicineActivity.class);
                        intent.putExtra("studentId",stuId);
                        intent.putExtra("msnots_family",data);
                        startActivityForResult(intent,14);

                    }
                });
            }
        };
        // A tap opens FamFeedDetailActivity with the whole record under the "analysisUrl" extra
        // plus the student name; rows without an H5 URL ignore the tap.
        adapter.setOnItemClickListener((v, position) -> {
            FamFeedVO famFeedVO = adapter.getData().get(position);
            if (!TextUtils.isEmpty(famFeedVO.getFeedH5Url())) {
                Intent intent = new Intent(getContext(), FamFeedDetailActivity.class);
                intent.putExtra("analysisUrl", famFeedVO);
                intent.putExtra("studentName", stuName);
                startActivity(intent);
            }
        });
        // A long press offers to delete that row's record, identified by its feed code.
        adapter.setOnLongItemClicklistener(new OnLongItemClickListener() {
            @Override
            public void onLongItemClick(View v, int position) {
                FamFeedVO famFeedVO = adapter.getData().get(position);
                showDeleteDialog(famFeedVO.getFeedCode());
            }
        });
        // Load-more asks the presenter for the next page, whose outcome comes back as
        // LOAD_MORE_SUCCESS or LOAD_MORE_ERROR in showFeedList.
        adapter.setOnLoadMoreListener(20, () -> {
            presenter.loadMoreData();
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Compares the first ten characters (the yyyy-MM-dd part) of this row's fedAt with the
     * previous row's; position 0 always returns false, so the first row always gets a header.
     */
    private boolean isSameDayAsPrevious(int position) {
        if (position == 0) {
            return false;
        }
        String previousDate = adapter.getData().get(position - 1).getFedAt();
        String date = adapter.getData().get(position).getFedAt();

        return previousDate.substring(0, 10).equals(date.substring(0, 10));
    }

    /**
     * Called on every bind of a feed row with images, so a recycled banner is set up again with
     * the current record's URLs.
     */
    private void setBannerImages(List<String> imgUrls, Banner banner) {
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(imgUrls);
        //设置banner样式
        banner.setBannerStyle(2);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    /**
     * Asks for confirmation before deleting: the cancel-labelled button only dismisses, and the
     * button carrying the ok label calls presenter.deleteFeed with the feed code.
     */
    private void showDeleteDialog(String feedCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getResources().getString(R.string.prompt));
        builder.setMessage(getResources().getString(R.string.delete_feed_message));
        builder.setPositiveButton(getResources().getString(R.string.cancel), (dialog, which) -> {
            dialog.dismiss();
        });
        builder.setNegativeButton(getResources().getString(R.string.ok), (dialog, which) -> {
            presenter.deleteFeed(feedCode);
        });
        builder.create().show();
    }

    /**
     * Builds the food sentence in order: time of day, a scene phrase with the student name and
     * meal type, the dish list, then the duration.
     */
    private void showFoodItem(BaseRecyclerViewHolder holder, FamFeedVO data) {
        holder.getImageView(R.id.iv_feed_type).setImageResource(R.mipmap.food);

        int dietScene = data.getDietScene();
        StringBuilder stringBuilder = new StringBuilder();
        // Text from index 11 onward is what follows the "yyyy-MM-dd " prefix, so "yyyy-MM-dd
        // HH:mm" gives "HH:mm".
        stringBuilder.append(data.getFedAt().substring(11)).append(" ");
        String type = "";
        // dietType is 1-based and 0 means none: type 1 reads index 0 of the dietType array, and 0
        // leaves the type text empty.
        if (data.getDietType() != 0) {
            type = getResources().getStringArray(R.array.dietType)[data.getDietType() - 1];
        }
        String format = "";
        // Scenes 1 and 2 each have their own format string and any other value uses the default
        // one; all three are filled with the student name and type.
        switch (dietScene) {
            case 1:
                format = String.format(getResources().getString(R.string.diet_scene), stuName, type);
                break;
            case 2:
                format = String.format(getResources().getString(R.string.diet_scene_from), stuName, type);
                break;
            default:
                format = String.format(getResources().getString(R.string.diet_scene_default), stuName, type);
                break;
        }
        stringBuilder.append(format).append("，");

        if (data.getDietRecipe() != null && !data.getDietRecipe().isEmpty()) {
            stringBuilder.append(getResources().getString(R.string.eat));
            StringBuilder dishBuilder = new StringBuilder();
            // Each dish name is followed by "、" and the trailing one is cut off afterwards, so
            // names A and B give "A、B". An empty list adds no dishes clause.
            for (DietRecipeBean detailRecipeBean : data.getDietRecipe()) {
                dishBuilder.append(detailRecipeBean.getName()).append("、");
            }

            stringBuilder.append(dishBuilder.substring(0, dishBuilder.length() - 1)).append("，");
        }
        // A zero duration is left out, and the sentence then ends with the "，" added after the
        // scene or the dishes.
        if (data.getDietTime() != 0) {
            stringBuilder.append(String.format(getResources().getString(R.string.diet_time), data.getDietTime()));
            stringBuilder.append("。");
        }
        holder.getTextView(R.id.tv_title).setText(stringBuilder.toString());

    }

    /**
     * Sleep sentence: each present part (type, duration, quality) is followed by "，". Zero values
     * are skipped, and the type and quality arrays are read at value minus 1.
     */
    private void showSleepItem(BaseRecyclerViewHolder holder, FamFeedVO data) {
        holder.getImageView(R.id.iv_feed_type).setImageResource(R.mipmap.sleep);

        int sleepType = data.getSleepType();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(data.getFedAt().substring(11)).append(" ");
        if (sleepType != 0) {
            String type = getResources().getStringArray(R.array.sleepType)[sleepType - 1];
            stringBuilder.append(String.format(getResources().getString(R.string.sleep_type), stuName, type)).append("，");
        }
        if (data.getSleepTime() != 0) {
            stringBuilder.append(String.format(getResources().getString(R.string.sleep_time), String.valueOf(data.getSleepTime()))).append("，");
        }
        if (data.getSleepQuality() != 0) {
            stringBuilder.append(getResources().getStringArray(R.array.sleepQuality)[data.getSleepQuality() - 1]).append("，");
        }
        // Dropping the last character turns the final "，" into the closing "。". With no part
        // present, it drops the space after the time instead, so "HH:mm " becomes "HH:mm。".
        stringBuilder.setLength(stringBuilder.length() - 1);
        stringBuilder.append("。");
        holder.getTextView(R.id.tv_title).setText(stringBuilder.toString());

    }

    /**
     * Toilet sentence: a type phrase for types 1 and 2, then pee color and volume, then poo color
     * and status, each skipped when zero; color and status arrays are read at value minus 1.
     */
    private void showPooItem(BaseRecyclerViewHolder holder, FamFeedVO data) {
        holder.getImageView(R.id.iv_feed_type).setImageResource(R.mipmap.wc);

        int toToiletType = data.getToToiletType();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(data.getFedAt().substring(11)).append(" ");

        String typeDesc = "";
        switch (toToiletType) {
            case 1:
                typeDesc = String.format(getResources().getString(R.string.breakfast), stuName);
                break;
            case 2:
                typeDesc = String.format(getResources().getString(R.string.poo), stuName);
                break;

            default:
                break;
        }
        stringBuilder.append(typeDesc);
        if (data.getPeeColor() != 0) {
            stringBuilder.append(getResources().getStringArray(R.array.peeColor)[data.getPeeColor() - 1]).append("，");
        }
        if (data.getPeeVolume() != 0) {
            String volumeDesc = "";
            int peeVolume = data.getPeeVolume();
            // Volumes 1 and 2 have texts; any other non-zero volume adds only the "。".
            switch (peeVolume) {
                case 1:
                    volumeDesc = getResources().getString(R.string.pee_volume_normal);
                    break;
                case 2:
                    volumeDesc = getResources().getString(R.string.pee_volume_light);
                    break;
                default:
                    break;
            }
            stringBuilder.append(volumeDesc);
            stringBuilder.append("。");
        }
        if (data.getPooColor() != 0) {
            stringBuilder.append(getResources().getStringArray(R.array.pooColor)[data.getPooColor() - 1]).append("，");

        }
        if (data.getPooStatus() != 0) {
            stringBuilder.append(getResources().getStringArray(R.array.pooStatus)[data.getPooStatus() - 1]);
            stringBuilder.append("。");

        }
        // The last character is replaced with "。", so a trailing "，" after a color becomes "。" and
        // a trailing "。" stays a single "。".
        stringBuilder.setLength(stringBuilder.length() - 1);
        stringBuilder.append("。");

        holder.getTextView(R.id.tv_title).setText(stringBuilder.toString());
    }

    /**
     * Leave row: type name from LeaveType, the known flag, the reason, the date range and an
     * optional image.
     */
    private void showLeaveItem(BaseRecyclerViewHolder holder, FamFeedVO data) {
        holder.getImageView(R.id.iv_feed_type).setImageResource(R.mipmap.take_leave);

        // The edit action is shown only when the record allows operation; its click handler is set
        // in bindData for every row type.
        holder.getTextView(R.id.tv_edit_feed).setVisibility(data.isOperation() ? View.VISIBLE : View.GONE);

        int type = data.getType();
        String typeDesc = String.format(getResources().getString(R.string.leave_type_format), LeaveType.getNameById(type));
        holder.getTextView(R.id.tv_title).setText(typeDesc);
        int know = data.getKnown();
        // known 0 shows the not-known text; any other value shows the known text.
        holder.getTextView(R.id.tv_ukown).setText(know == 0 ? getResources().getString(R.string.not_known) : getResources().getString(R.string.known));
        holder.getTextView(R.id.tv_leave_reason).setText(data.getReason());
        String beginEndDesc = String.format(getResources().getString(R.string.leave_date_format), data.getBegin_time(), data.getEnd_time());
        holder.getTextView(R.id.tv_leave_date).setText(beginEndDesc);
        ImageView imageView = holder.getImageView(R.id.iv_leave);

        // The Glide load still runs when the image is empty; the view is simply hidden in that
        // case.
        imageView.setVisibility(TextUtils.isEmpty(data.getImg()) ? View.GONE : View.VISIBLE);
        Glide.with(this).load(data.getImg()).centerCrop().placeholder(R.mipmap.ic_image_loading).into(imageView);

    }

    /**
     * Medicine row: etiology, date, one inflated drug line per requirement, an edit action gated
     * by isOperation, and an optional image.
     */
    private void showMedicineItem(BaseRecyclerViewHolder holder, FamFeedVO data) {
        holder.getImageView(R.id.iv_feed_type).setImageResource(R.mipmap.medicine);
        holder.getTextView(R.id.tv_etiology).setText(data.getEtiology());
        holder.getTextView(R.id.tv_medicine_date).setText(data.getDate());
        LinearLayout linearLayout = holder.getView(R.id.ll_drug_info);

        holder.getTextView(R.id.tv_edit_feed).setVisibility(data.isOperation() ? View.VISIBLE : View.GONE);

        LayoutInflater layoutInflater = LayoutInflater.from(requireContext());
        // Holders are recycled, so drug lines from a previously bound record are removed before
        // this record's are added; a null requirement list leaves the container empty.
        linearLayout.removeAllViews();
        if (data.getRequirements() != null) {
            for (Requirements r : data.getRequirements()) {
                View inflate = layoutInflater.inflate(R.layout.item_drug, linearLayout, false);
                TextView tvTime = inflate.findViewById(R.id.tv_time);
                TextView tvDrugName = inflate.findViewById(R.id.tv_drug_name);
                TextView tvQuantity = inflate.findViewById(R.id.tv_quantity);
                TextView tvKnown = inflate.findViewById(R.id.tv_known);

                tvTime.setText(r.getFeed_time());
                tvDrugName.setText(r.getDrug());
                tvQuantity.setText(r.getQuantity());
                // A done requirement shows the perform text, otherwise the no_perform text.
                tvKnown.setText(r.isDone() ? getResources().getString(R.string.perform) : getResources().getString(R.string.no_perform));
                linearLayout.addView(inflate);
            }
        }
        ImageView imageView = holder.getImageView(R.id.iv_leave);
        imageView.setVisibility(TextUtils.isEmpty(data.getImg()) ? View.GONE : View.VISIBLE);
        Glide.with(this).load(data.getImg()).centerCrop().placeholder(R.mipmap.ic_image_loading).into(imageView);
    }

    /**
     * Both refreshes are posted 500 ms later on a Handler bound to the calling thread's looper.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A FeedDetailActivity result counts only with result code 4; any other code leaves the
        // list as it is.
        if (requestCode == REQUEST_FEED_DETAIL && resultCode == 4) {
            new Handler().postDelayed(() -> presenter.refreshData(),500);
        }
        // Request 14 is shared by new and edited leave and medicine records. Current items are
        // cleared, and the list told so with paging off, before the delayed refresh replaces them.
        if (requestCode == 14 && resultCode == Activity.RESULT_OK) {
            adapter.getData().clear();
            adapter.enableLoadMore(false);
            new Handler().postDelayed(() -> presenter.refreshData(),500);
        }
    }

    /**
     * Runs before the view exists, so stuId and the presenter are ready by the time onViewCreated
     * checks them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stuId = SpUtil.readString("studentId");
        presenter = new MainFeedPresenterImpl(this, stuId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inflate = inflater.inflate(R.layout.fragment_main_feed, container, false);
        bind = ButterKnife.bind(this, inflate);
        return inflate;
    }

    /**
     * Unbinds the views and drops the adapter, then calls presenter.onDestory; the presenter
     * itself was built in onCreate and is not rebuilt when a new view is created.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bind.unbind();
        adapter = null;
        presenter.onDestory();
    }

    /**
     * Entry points for new records: the food, toilet and sleep dialogs get a null record, whereas
     * edits pass the existing one. Leave and medicine screens start under request 14 without the
     * "msnots_family" extra, so they share the refresh path used by edits.
     */
    @OnClick({R.id.ll_food, R.id.ll_wc, R.id.ll_sleep, R.id.ll_take_leave, R.id.ll_medicine})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_food:
                RecordFoodFragment.newInstance(stuId, null).show(getChildFragmentManager(), null);
                break;
            case R.id.ll_wc:
                RecordToileFragment.newInstance(stuId, null).show(getChildFragmentManager(), null);
                break;
            case R.id.ll_sleep:
                RecordSleepFragment.newInstance(stuId, null).show(getChildFragmentManager(), null);
                break;
            case R.id.ll_take_leave:
                Intent in = new Intent(requireActivity(),TakeLeaveActivity.class);
                in.putExtra("studentId",stuId);
                startActivityForResult(in,14);
                break;
            case R.id.ll_medicine:
                Intent intent = new Intent(requireContext(), MedicineActivity.class);
                intent.putExtra("studentId",stuId);
                startActivityForResult(intent,14);
                break;
        }
    }

    /**
     * An empty student id shows the stu_unbind text in the empty view and stops there; otherwise
     * the student detail request begins the chain that ends in showFeedList.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView.setVisibility(TextUtils.isEmpty(stuId) ? View.VISIBLE : View.GONE);
        if (TextUtils.isEmpty(stuId)){
            tvEmpty.setText(getResources().getString(R.string.stu_unbind));
        }else {
            presenter.requestStuDetail();

        }
    }

    /**
     * Presenter errors are shown as a toast.
     */
    @Override
    public void showError(String error) {
        ToastUtil.show(getContext(), error);
    }

    /**
     * Handles every page result. The adapter is built on the first call over lists, and any empty
     * view left by a previous result is cleared before the switch.
     */
    @Override
    public void showFeedList(List<FamFeedVO> lists, LoadType loadType, String error) {
        if (adapter == null) {
            createAdapter(lists);
        }
        adapter.showEmptyView(false, "");

        switch (loadType) {
            case REFRESH_SUCCESS:
                // An empty first page turns paging off and shows the empty-feed message; a
                // non-empty one turns paging on and replaces the adapter data.
                if (lists == null || lists.isEmpty()) {
                    adapter.enableLoadMore(false);
                    adapter.showEmptyView(true, getResources().getString(R.string.empty_fam_feed));
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.enableLoadMore(true);
                    adapter.setData(lists);
                }
                break;

            case REFRESH_ERROR:
                // A failed refresh shows the error text in the adapter's empty view with paging
                // off.
                adapter.enableLoadMore(false);
                adapter.showEmptyView(true, error);
                adapter.notifyDataSetChanged();
                break;
            // A non-empty page is appended. An empty one passes null to enableLoadMore and adds
            // nothing. A failed page shows its message in the footer, which asks for it again when
            // tapped.
            case LOAD_MORE_SUCCESS:
                adapter.loadMoreSuccess();
                if (lists == null || lists.isEmpty()) {
                    adapter.enableLoadMore(null);
                } else {
                    adapter.addMoreData(lists);
                }
                break;
            case LOAD_MORE_ERROR:
                adapter.loadMoreFailed(error);
                break;
            default:
                break;
        }
    }

    @Override
    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    /**
     * The name is stored before refreshData so that feed sentences built afterwards include it.
     * The header shows the name and age text, and the avatar loads without animation.
     */
    @Override
    public void showStuDetail(StudentBean studentBean) {
        tvNameAge.setText(studentBean.getUsername() + " " + studentBean.getAgeDesc());
        stuName = studentBean.getUsername();
        Glide.with(requireContext()).load(studentBean.getHeadImg()).dontAnimate().into(civStuIcon);
        presenter.refreshData();
    }

    /**
     * Opens FeedDetailActivity with only the student id, unlike the edit path, which also passes
     * the record under "feedCode".
     */
    @Override
    public void startDetailFeedActivity() {
        Intent intent = new Intent(requireContext(), FeedDetailActivity.class);
        intent.putExtra("studentId",stuId);
        // Started under REQUEST_FEED_DETAIL so that a result code of 4 triggers the delayed
        // refresh in onActivityResult.
        startActivityForResult(intent,REQUEST_FEED_DETAIL);
    }

    /**
     * Hands the request body to the presenter unchanged.
     */
    @Override
    public void syncFeed(RequestBody bodyM) {
        presenter.syncFeed(bodyM);
    }

    /**
     * Reloads the feed 500 ms after a sync succeeds, on a Handler bound to the calling thread's
     * looper.
     */
    @Override
    public void syncSuccess() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.refreshData();
            }
        },500);
    }
}
