/*
 * Edits or creates one child's feeding record. initView fills the foods and images lists from the
 * passed FamFeedVO, if there is one, and draws them, and AddFoodActivity and the Matisse picker
 * add to those lists through onActivityResult. save hands the images list to OssUploadManager and,
 * once it returns URLs, posts the whole record to syncFeed. The answer comes back through the
 * RequestCallback methods, which finish with result 4 on code 0.
 */
package com.belnoto.family.feed;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnoto.family.R;
import com.belnoto.family.base.BaseActivity;
import com.belnoto.family.base.BaseSubscriber;
import com.belnoto.family.bean.BaseBean;
import com.belnoto.family.bean.DietRecipeBean;
import com.belnoto.family.bean.FamFeedVO;
import com.belnoto.family.bean.FoodItems;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.http.OssUploadManager;
import com.belnoto.family.http.RequestCallback;
import com.belnoto.family.http.RetrofitManager;
import com.belnoto.family.http.UploadImageListener;
import com.belnoto.family.util.DateUtils;
import com.belnoto.family.util.GsonUtil;
import com.belnoto.family.util.MD5Tools;
import com.belnoto.family.util.SpUtil;
import com.belnoto.family.util.ToastUtil;
import com.bumptech.glide.Glide;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.FormBody;

import org.reactivestreams.Subscription;

/**
 * The detailed food record of "studentId": the meal, the foods chosen through AddFoodActivity (a
 * tap removes one), and pictures (likewise); "feedCode" (FamFeedVO) edits that record. Saving
 * uploads the new pictures, syncs the record and returns result code 4.
 */
public class FeedDetailActivity extends BaseActivity implements RequestCallback<BaseBean> {
    /**
     * Request codes that tell onActivityResult which screen answered.
     */
    private static final int ADD_FOOD = 1;
    private static final int ADD_IMAGE = 2;

    @BindView(R.id.tv_record_date)
    TextView tvRecordDate;
    @BindView(R.id.tagFlowLayout)
    TagFlowLayout tagFlowLayout;
    @BindView(R.id.ll_foods)
    LinearLayout llFoods;
    @BindView(R.id.ll_images)
    LinearLayout llImages;

    private String stuId;
    private FamFeedVO feedVO;
    /**
     * Both lists are the only source for their rows: showFoods and showImages rebuild every view
     * from them after each change.
     */
    private final List<DietRecipeBean> foods = new ArrayList<>();
    /**
     * This list holds the URLs of an edited record's pictures and the local paths from the picker,
     * side by side.
     */
    private final List<String> images = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_food_record;
    }

    @Override
    protected void initView() {
        stuId = getIntent().getStringExtra("studentId");
        feedVO = getIntent().getParcelableExtra("feedCode");
        TagAdapter<String> adapter = new TagAdapter<String>(getResources().getStringArray(R.array.food_type)) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(FeedDetailActivity.this).inflate(R.layout.flow_text, parent, false);
                tv.setText(s);
                return tv;
            }
        };
        if (feedVO != null) {
            // dietType counts from 1 while tag positions count from 0, so dietType 2 preselects
            // the second type; save adds the 1 back.
            adapter.setSelectedList(feedVO.getDietType() - 1);
            if (feedVO.getDietRecipe() != null) {
                foods.addAll(feedVO.getDietRecipe());
            }
            if (feedVO.getFeedImages() != null) {
                images.addAll(feedVO.getFeedImages());
            }
        }
        // An edited record shows its stored fedAt string; a new one shows the time the screen
        // opened, as yyyy-MM-dd HH:mm.
        tvRecordDate.setText(feedVO != null ? feedVO.getFedAt()
                : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        tagFlowLayout.setAdapter(adapter);
        showFoods();
        showImages();
    }

    private void showFoods() {
        // Clearing first keeps the rows from doubling on each redraw.
        llFoods.removeAllViews();
        for (DietRecipeBean food : foods) {
            TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.flow_text, llFoods, false);
            tv.setText(food.getName());
            tv.setOnClickListener(v -> {
                // List.remove(Object) drops the first entry equal to this one, and then the rows
                // are redrawn.
                foods.remove(food);
                showFoods();
            });
            llFoods.addView(tv);
        }
    }

    private void showImages() {
        llImages.removeAllViews();
        for (String image : images) {
            ImageView iv = (ImageView) LayoutInflater.from(this).inflate(R.layout.item_img, llImages, false);
            Glide.with(this).load(image).placeholder(R.mipmap.ic_image_loading).into(iv);
            iv.setOnClickListener(v -> {
                // This removes the first equal string, so a tap removes only one of two identical
                // paths.
                images.remove(image);
                showImages();
            });
            llImages.addView(iv);
        }
    }

    @OnClick({R.id.tv_add_food, R.id.tv_add_image, R.id.button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add_food:
                startActivityForResult(new Intent(this, AddFoodActivity.class), ADD_FOOD);
                break;
            case R.id.tv_add_image:
                // A pick can hold up to nine images, and each pick adds to the list rather than
                // replacing it.
                Matisse.from(this).choose(MimeType.ofImage()).countable(true).maxSelectable(9)
                        .imageEngine(new GlideEngine()).forResult(ADD_IMAGE);
                break;
            case R.id.button:
                save();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing; past this point, data is expected to carry the result.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == ADD_FOOD) {
            // Only the food's name is kept, wrapped in a new DietRecipeBean.
            foods.add(new DietRecipeBean(((FoodItems) data.getSerializableExtra("msnots_family")).getName()));
            showFoods();
        } else if (requestCode == ADD_IMAGE) {
            images.addAll(Matisse.obtainPathResult(data));
            showImages();
        }
    }

    private void save() {
        // A meal type must be chosen before anything is uploaded.
        if (tagFlowLayout.getSelectedList().isEmpty()) {
            ToastUtil.show(this, getString(R.string.plase_select_type));
            return;
        }
        showLoading();
        // The whole images list goes to the upload, and the URL list it returns, not images,
        // becomes feedImages.
        new OssUploadManager("family/record/img/").uploadImage(images, new UploadImageListener() {
            @Override
            public void onSuccess(List<String> urlList) {
                // An edited record keeps its original time, parsed back to milliseconds; a new one
                // takes the moment of saving.
                long fedAt = feedVO != null ? DateUtils.strToDate(feedVO.getFedAt()).getTime() : System.currentTimeMillis();
                // A new record's feedCode is the MD5 of studentId-token-fedAt; for example,
                // student 7 saved at 1000 ms hashes "7-<token>-1000", so the same child, account
                // and time give the same code. dietType is the first selected tag position plus
                // one, so position 0 sends 1.
                FormBody.Builder builder = new FormBody.Builder()
                        .add("feedCode", feedVO != null ? feedVO.getFeedCode()
                                : MD5Tools.md5(stuId + "-" + SpUtil.readString("token") + "-" + fedAt))
                        .add("feedType", "1")
                        .add("stuIds", stuId)
                        .add("fedAt", String.valueOf(fedAt))
                        .add("dietType", String.valueOf(tagFlowLayout.getSelectedList().iterator().next() + 1))
                        .add("dietRecipe", GsonUtil.list2json(foods))
                        .add("feedImages", GsonUtil.list2json(urlList));
                // the sync replaces the whole record: an edited one keeps what the quick dialog recorded
                if (feedVO != null) {
                    builder.add("dietTime", String.valueOf(feedVO.getDietTime()))
                            .add("dietScene", String.valueOf(feedVO.getDietScene()));
                }
                // BaseSubscriber is given this activity as its RequestCallback, and the methods
                // below handle the sync's answer.
                RetrofitManager.getInstance(HostType.DEFAULT).getApiServices().syncFeed(builder.build())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<>(FeedDetailActivity.this));
            }

            @Override
            public void onFailure(String msg) {
                // The upload failed, so no sync starts, and the loading shown by save is closed
                // here.
                hideLoading();
                ToastUtil.show(FeedDetailActivity.this, msg);
            }
        });
    }

    @Override
    public void beforeRequest(Subscription subscription) {
        // Keeps the sync's subscription in the field this activity inherits.
        this.subscription = subscription;
    }

    @Override
    public void requestSuccess(BaseBean result) {
        // Code 0 ends the screen with result 4 for the caller. Any other code shows the message
        // and leaves the edits in place, so the user can try again.
        if (result.getCode() == 0) {
            setResult(4);
            finish();
        } else {
            ToastUtil.show(this, result.getMsg());
        }
    }

    @Override
    public void requestError(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void requestComplete() {
        // Closes the loading shown by save once the sync ends.
        hideLoading();
    }
}
