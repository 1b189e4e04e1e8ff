/*
 * Loads a teacher's video history for one work area from the API and lists each entry with its
 * cover and description. Tapping an entry decrypts its stored URL and opens it in
 * EducationVideoActivity. initView reads the two ids from the intent and starts the request. The
 * response is handled on the main thread, and only a code of 0 builds the list. The decryption key
 * and IV come from system properties, with built-in defaults.
 */
package com.belnoto.family.education;

import android.content.Intent;
import android.util.Base64;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.belnoto.family.R;
import com.belnoto.family.base.BaseActivity;
import com.belnoto.family.base.BaseRecyclerAdapter;
import com.belnoto.family.base.BaseRecyclerViewHolder;
import com.belnoto.family.constant.HostType;
import com.belnoto.family.education.bean.HistoryVideoVO;
import com.belnoto.family.education.bean.VideoHistoryDTO;
import com.belnoto.family.http.RetrofitManager;
import com.belnoto.family.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class VideoHistoryActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private BaseRecyclerAdapter<HistoryVideoVO> adapter;
    private int plateId;
    private int teacherId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_history;
    }

    @Override
    protected void initView() {
        // A missing extra defaults to 0, and 0 is still sent with the request.
        plateId = getIntent().getIntExtra("workArea", 0);
        teacherId = getIntent().getIntExtra("teacher_id", 0);
        getVideoHistory();
    }

    private void getVideoHistory() {
        // Network work runs on the io scheduler and callbacks run on the main thread, so onResult
        // can touch views. The loading dialog opens on subscribe and closes on error or on
        // completion.
        RetrofitManager.getInstance(HostType.DEFAULT).getApiServices().getVideoHistory(plateId, teacherId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VideoHistoryDTO>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoading();
                    }

                    @Override
                    public void onNext(VideoHistoryDTO value) {
                        onResult(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(VideoHistoryActivity.this, e.getMessage());
                        dismissLoading();
                    }

                    @Override
                    public void onComplete() {

                        dismissLoading();
                    }
                });
    }

    private void initAdapter(List<HistoryVideoVO> historyVideoVOS) {
        (adapter = new BaseRecyclerAdapter<HistoryVideoVO>(this, historyVideoVOS) {

            @Override
            public void bindData(BaseRecyclerViewHolder viewHolder, int positon, HistoryVideoVO item) {
                Glide.with(VideoHistoryActivity.this).load(item.getImg_url()).placeholder(R.mipmap.ic_image_loading)
                        .dontAnimate().into(viewHolder.getImageView(R.id.iv_cover));
                viewHolder.getTextView(R.id.tv_title).setText(item.getWork_desc());
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_video_history;
            }
        }).setOnItemClickListener((view, position) -> {
            HistoryVideoVO historyVideoVO = adapter.getData().get(position);
            Intent intent = new Intent(this, EducationVideoActivity.class);
            // decrypt returns null on any failure, so this extra can be null.
            intent.putExtra("video_url", decrypt(historyVideoVO.getStore_url(),
                    System.getProperty("family.video.key", "belnotoFamilyKey"), System.getProperty("family.video.iv", "belnotoFamily_IV")));
            startActivity(intent);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void onResult(VideoHistoryDTO value) {
        // Any nonzero code shows the server's message and sets no adapter.
        if (value.getCode() == 0) {
            initAdapter(value.getData());
        } else {
            ToastUtil.show(this, value.getMsg());
        }
    }

    /**
     * Reverses AES in CBC mode with PKCS5 padding, applied to Base64 text. AES accepts the key's
     * ASCII bytes only at 16, 24 or 32 bytes, and the IV must be 16 bytes in the platform charset.
     * Any exception, such as a wrong key, bad padding or invalid Base64, is caught and null is
     * returned.
     */
    public String decrypt(String content, String key, String iv) {
        try {
            byte[] raw = key.getBytes("ASCII");
            SecretKeySpec skey = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skey, new IvParameterSpec(iv.getBytes()));
            byte[] encrypted1 = Base64.decode(content, Base64.DEFAULT);// 先用base64解密
            byte[] original = cipher.doFinal(encrypted1);
            // The decrypted bytes are read as UTF-8 text.
            return new String(original, "utf-8");
        } catch (Exception e) {
            return null;
        }
    }
}
