/*
 * Shows one notice in a centred, full-width dialog: the constructor sets the layout, window size
 * and cancel rules, then looks up the views, and setNotice fills the title, content and date text
 * and an image list from a NoticeBean. The confirm button passes the notice id to an
 * OnKnownListener. The listener field is read only when the button is clicked, so it may be set
 * before or after setNotice.
 */
package com.belnoto.family.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belnoto.family.R;
import com.belnoto.family.base.BaseRecyclerAdapter;
import com.belnoto.family.base.BaseRecyclerViewHolder;
import com.belnoto.family.bean.NoticeBean;

import java.util.List;

public class NoticeDialog extends Dialog {

    private TextView tvTitle;
    private RecyclerView recyclerView;
    private TextView tvContent;
    private TextView tvDate;
    private Button btKnown;

    private OnKnownListener listener;

    public NoticeDialog(@NonNull Context context) {
        super(context, R.style.LoadingDialog);
        // The content view must be set before initView, since its findViewById calls look inside
        // this layout.
        setContentView(R.layout.dialog_system_notice);
        initDialog();
        initView();
    }

    /**
     * Builds a fresh adapter on each call, so calling setNotice again replaces the earlier image
     * list; each item loads its string through Glide, centre-cropped, showing the loading
     * placeholder until the image arrives.
     */
    private void createAdapter(List<String> imgList) {
        //创建适配器
        BaseRecyclerAdapter<String> adapter = new BaseRecyclerAdapter<String>(getContext(), imgList) {
            @Override
            public void bindData(BaseRecyclerViewHolder holder, int position, String bean) {
                ImageView imageView = holder.getImageView(R.id.imageView);
                Glide.with(NoticeDialog.this.getContext())
                        .load(bean)
                        .centerCrop()
                        .placeholder(R.mipmap.ic_image_loading)
                        .into(imageView);
            }

            @Override
            public int getItemLayoutId(int position) {
                return R.layout.item_img;
            }
        };
        recyclerView.setAdapter(adapter);
    }

    private void initDialog() {
        //获取Dialog的window窗体
        Window window = getWindow();
        //设置窗体的大小和对齐方式
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        // A ColorDrawable with no color is transparent, so only the layout's own background is
        // seen around the content.
        window.setBackgroundDrawable(new ColorDrawable());
        //设置Dialog是否可取消
        this.setCancelable(true);
        //点击空白屏幕不取消
        this.setCanceledOnTouchOutside(false);
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.recyclerView);
        tvContent = findViewById(R.id.tv_content);
        tvDate = findViewById(R.id.tv_date);
        btKnown = findViewById(R.id.bt_known);
        // Stops the image list from taking part in nested scrolling with any scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
    }

    public void setNotice(NoticeBean bean) {
        tvTitle.setText(bean.getTitle());
        tvContent.setText(bean.getContent());
        tvDate.setText(bean.getReleased_at());
        // Each call replaces the click handler, tying it to the latest bean's id.
        btKnown.setOnClickListener(v -> {
            if (listener != null) {
                listener.onKnownClick(bean.getId());
            }
        });
        createAdapter(bean.getImg());
    }

    public interface OnKnownListener {
        void onKnownClick(int id);
    }

    public void setOnKnownListener(OnKnownListener listener) {
        this.listener = listener;
    }

}
