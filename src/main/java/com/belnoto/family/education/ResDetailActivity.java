/*
 * Shows one resource passed in the intent, offers sharing to three WeChat targets and an external
 * link, and downloads every large image. The images download one after another on an io thread,
 * with percent updates going to a progress dialog on the main thread. If no image failed, the
 * download is counted on the server and a success dialog opens. The fields large and to_link are
 * filled by setUI and read later by the click handlers. The single disposable field holds
 * whichever subscription is current, so onDestroy stops the download or the count that follows it.
 */
package com.belnoto.family.education;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.belnoto.family.R;
import com.belnoto.family.base.BaseActivity;
import com.belnoto.family.bean.BaseBean;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.education.bean.Progress;
import com.belnoto.family.education.bean.ResVO;
import com.belnoto.family.http.RetrofitManager;
import com.belnoto.family.util.DisplayUtil;
import com.belnoto.family.util.FileUtils;
import com.belnoto.family.util.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 源文件描述：资源详情
 */
public class ResDetailActivity extends BaseActivity implements ShareBoardlistener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.civ_icon)
    CircleImageView civIcon;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_category)
    TextView tvCategory;
    @BindView(R.id.download_count)
    TextView downloadCount;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_thumbnail)
    LinearLayout llThumbnail;
    @BindView(R.id.tv_res_detail)
    TextView tvResDetail;
    @BindView(R.id.tv_get_res)
    TextView tvGetRes;
    @BindView(R.id.tv_to_link)
    TextView tvToLink;

    /**
     * Read from the "members" extra; initView calls getId on it at once, so the extra must be
     * present.
     */
    private ResVO resVO;
    /**
     * Stays null until setUI runs; while null, downloadImage returns without doing anything.
     */
    private List<String> large;
    /**
     * Set only when the resource has a link; otherwise it stays null and the link button is
     * hidden.
     */
    private String to_link;
    private int resId;
    private ShareAction shareAction;

    private AlertDialog alertDialog;
    private ProgressBar progressBar;
    private TextView tvProgressTitle;
    /**
     * Set to the download subscription first, then overwritten by the count request in
     * recordDownload.
     */
    private Disposable disposable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_res_detail;
    }

    @Override
    protected void initView() {

        Intent intent = getIntent();
        resVO = intent.getParcelableExtra("members");
        resId = resVO.getId();

        setUI(resVO);

        shareAction = new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.WEIXIN_FAVORITE);
        // Registering this activity means a tap on the share board comes back through onclick
        // instead of sharing directly.
        shareAction.setShareboardclickCallback(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my_education, menu);
        // The title of the first item in the menu is replaced with the share string.
        MenuItem menuItem = menu.getItem(0);
        menuItem.setTitle(getResources().getString(R.string.share));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.my_education) {

            // The board is shown without the page indicator, item backgrounds or a cancel button.
            ShareBoardConfig config = new ShareBoardConfig();
            config.setIndicatorVisibility(false);
            config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
            config.setCancelButtonVisibility(false);

            shareAction.open(config);

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.tv_get_res, R.id.tv_to_link})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_res:
                downloadImage();
                break;
            case R.id.tv_to_link:
                // A null or empty link is ignored; otherwise ACTION_VIEW lets the system choose an
                // app for the URL.
                if (!TextUtils.isEmpty(to_link)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(to_link));
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
        // The web media is rebuilt on every tap from resVO, and the tapped platform is set before
        // share(), so each tap shares to the platform chosen.
        UMWeb web = new UMWeb(resVO.getShareUrl());
        UMImage image = new UMImage(this, resVO.getCover());
        web.setThumb(image);  //缩略图
        web.setTitle(resVO.getC_title());        //标题
        web.setDescription("");//描述
        shareAction.withMedia(web);
        shareAction.setPlatform(share_media);
        shareAction.share();
    }

    /**
     * 设置UI
     *
     * @param resVO 资源信息
     */
    private void setUI(ResVO resVO) {
        Glide.with(this)
                .load(resVO.getHead_img())
                .placeholder(R.mipmap.ic_image_loading)
                .dontAnimate()
                .into(civIcon);

        tvUserName.setText(resVO.getUsername());
        downloadCount.setText(String.valueOf(resVO.getDownloads()));
        tvCategory.setText(resVO.getC_title());
        Glide.with(this)
                .load(resVO.getCover())
                .placeholder(R.mipmap.ic_image_loading)
                .dontAnimate()
                .into(ivCover);

        tvTitle.setText(resVO.getTitle());
        tvResDetail.setText(resVO.getRemark());
        setThumbnail(resVO.getSmall());

        large = resVO.getLarge();

        // With no link, the download button becomes the main action in theme colors; with a link,
        // it turns white with gray text and the link button shows.
        boolean noLink = TextUtils.isEmpty(resVO.getTo_link());

        tvToLink.setVisibility(noLink ? View.GONE : View.VISIBLE);

        if (noLink) {
            tvGetRes.setBackgroundColor(getResources().getColor(R.color.color_theme));
            tvGetRes.setTextColor(getResources().getColor(R.color.color_white));
        } else {
            tvGetRes.setBackgroundColor(getResources().getColor(R.color.color_white));
            tvGetRes.setTextColor(getResources().getColor(R.color.color_gray3));
            to_link = resVO.getTo_link();
        }
    }

    //设置缩略图
    private void setThumbnail(List<String> smallThumbnails) {

        // Adds one full-width ImageView per URL to llThumbnail without clearing it first; an empty
        // list adds nothing.
        for (String smallThumbnail : smallThumbnails) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setAdjustViewBounds(true);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            // Only a top margin of 4dp, converted to pixels, separates the stacked thumbnails.
            layoutParams.setMargins(0, DisplayUtil.dip2px(this, 4), 0, 0);

            imageView.setLayoutParams(layoutParams);

            Glide.with(this)
                    .load(smallThumbnail)
                    .placeholder(R.mipmap.ic_image_loading)
                    .dontAnimate()
                    .into(imageView);

            llThumbnail.addView(imageView);
        }
    }

    /*******下载****************************************************************************/

    private void downloadImage() {
        if (large == null) return;

        // The dialog is built and shown before subscribing, so tvProgressTitle and progressBar
        // exist by the time onNext runs.
        initDialog();

        Observable.create((ObservableEmitter<Progress> emitter) -> {
            OkHttpClient client = new OkHttpClient.Builder().retryOnConnectionFailure(true)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .build();

            // A single Progress holds the current image's title; DownloadProgressListener emits a
            // copy of it with each percent.
            Progress progress = new Progress();

            try {
                // Each call blocks on execute(), so images download strictly in list order.
                for (int i = 0; i < large.size(); i++) {
                    Request request = new Request.Builder().url(large.get(i)).build();

                    Response response = client.newCall(request).execute();

                    // The title is formatted with the zero-based index, so the first image is
                    // reported with 0.
                    progress.setTitle(String.format(getResources().getString(R.string.download_msg), i));

                    // Only a 200 response is saved, and the body's declared length is handed to
                    // the listener as the base for the percent.
                    if (response.code() == 200) {
                        long contentLength = response.body().contentLength();
                        FileUtils.saveToDCIMBitmap(
                                response.body().byteStream(),
                                getFileName(),
                                new DownloadProgressListener(ResDetailActivity.this, contentLength, progress, emitter));
                    } else {
                        // After a failed image the loop goes on to the remaining URLs.
                        response.close();
                        String message = String.format(getResources().getString(R.string.download_error_format), response.code());
                        // Only the first failure reaches the Observer; the rest are dropped.
                        emitter.tryOnError(new Exception(message));
                    }

                }
            } catch (IOException e) {
                // Leaving the screen disposes the download and interrupts it; tryOnError drops the
                // error then, as no one waits for it.
                emitter.tryOnError(e);
            }
            // This is also reached after an error, but the emitter has already ended then, so
            // onComplete reaches the Observer, and the count is recorded, only when no image
            // failed.
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Progress>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeping the handle lets onDestroy dispose this download until
                        // recordDownload replaces it.
                        disposable = d;
                        alertDialog.show();
                    }

                    @Override
                    public void onNext(Progress progress) {
                        // Runs on the main thread because of observeOn, so the dialog views can be
                        // changed directly.
                        tvProgressTitle.setText(progress.getTitle());
                        progressBar.setProgress(progress.getProgress());
                    }

                    @Override
                    public void onError(Throwable e) {
                        alertDialog.dismiss();
                        // For a non-200 response the toast shows the formatted message containing
                        // the HTTP code.
                        ToastUtil.show(ResDetailActivity.this, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        // The progress dialog closes before the count request starts.
                        alertDialog.dismiss();

                        recordDownload();
                    }
                });

    }

    private String getFileName() {
        // The name comes from the clock at the moment each save starts.
        return "IMAGE_" + System.currentTimeMillis() + ".jpg";
    }


    /**
     * Each download builds a fresh dialog, and the progress fields point to its views; it can't be
     * closed by tapping outside.
     */
    private void initDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this)
                .inflate(R.layout.dialog_progress, null, false);

        tvProgressTitle = view.findViewById(R.id.tv_title);
        progressBar = view.findViewById(R.id.progress);

        dialogBuilder.setView(view);
        alertDialog = dialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * 下载统计
     */
    private void recordDownload() {
        // The resource id taken in initView identifies what is counted.
        RetrofitManager.getInstance(HostType.DEFAULT).getApiServices()
                .recordDownloadRes(resId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Replaces the download handle, so onDestroy now stops this request.
                        disposable = d;
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        recordResDownload(baseBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The pictures are saved even when the count fails.
                        ToastUtil.show(ResDetailActivity.this, getResources().getString(R.string.get_res_error));
                        // The pictures are already saved, so the success dialog is shown anyway.
                        showDownloadDialog();
                    }

                    @Override
                    public void onComplete() {
                        showDownloadDialog();
                    }
                });
    }

    private void recordResDownload(BaseBean baseBean) {
        // A code other than 0 in the body counts as a failure even when the request itself
        // succeeded.
        if (baseBean.getCode() != 0) {//请求出错
            ToastUtil.show(this, getResources().getString(R.string.get_res_error));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen stops the download or its count, so no dialog opens on a closed one.
        if (disposable != null) disposable.dispose();
    }

    private void showDownloadDialog() {
        // A separate local dialog, unrelated to the progress dialog kept in the field.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.download_success));
        builder.setMessage(getResources().getString(R.string.download_des));
        builder.setPositiveButton(getResources().getString(R.string.ok), (dialog, which) -> {
            dialog.dismiss();
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }
}
