/*
 * Displays a single notice: its title, content, release date, a "position/total" counter and a
 * list of its image URLs. newInstance packs the notice and both numbers into the arguments, and
 * onCreate unpacks them. onCreateView binds the view fields through ButterKnife, onViewCreated
 * fills them and attaches the image adapter, and onDestroyView releases the bindings.
 */
package com.belnoto.family.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.belnoto.family.R;
import com.belnoto.family.base.BaseRecyclerAdapter;
import com.belnoto.family.base.BaseRecyclerViewHolder;
import com.belnoto.family.bean.NoticeBean;
import com.belnoto.family.util.DisplayUtil;

public class NoticeFragment extends Fragment {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_notice_count)
    TextView tvNoticeCount;
    /**
     * Set in onCreateView and released in onDestroyView; the bound view fields hold views only
     * between these two calls.
     */
    private Unbinder bind;

    private NoticeBean noticeBean;
    private int total;
    private int position;

    /**
     * Reads noticeBean.getImg(), so it needs both the arguments read in onCreate and the bound
     * recyclerView. Each image is center-cropped and given rounded corners with a 4 dp radius
     * converted to pixels.
     */
    private void createAdapter() {
        BaseRecyclerAdapter<String> adapter = new BaseRecyclerAdapter<String>(getContext(), noticeBean.getImg()) {
            @Override
            public void bindData(BaseRecyclerViewHolder holder, int position, String item) {
                ImageView imageView = holder.getImageView(R.id.imageView);
                Glide.with(requireContext())
                        .load(item)
                        .centerCrop()
                        .transform(new CenterCrop(), new RoundedCorners(DisplayUtil.dip2px(requireContext(),4)))
                        .placeholder(R.mipmap.ic_image_loading)
                        .into(imageView);
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_img;
            }
        };
        recyclerView.setAdapter(adapter);
    }

    public static NoticeFragment newInstance(NoticeBean noticeBean, int position, int total) {
        NoticeFragment fragment = new NoticeFragment();
        Bundle bundle = new Bundle();
        // position is stored under "feedCode" and total under "feed_id"; onCreate reads the same
        // keys, so both places must change together.
        bundle.putSerializable("adminType", noticeBean);
        bundle.putInt("feedCode", position);
        bundle.putInt("feed_id", total);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: noticeBean stays null and both numbers
        // stay zero.
        if (getArguments() != null) {
            noticeBean = (NoticeBean) getArguments().getSerializable("adminType");
            total = getArguments().getInt("feed_id");
            position = getArguments().getInt("feedCode");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice, container, false);
        // Assigns the @BindView fields from this view and keeps the Unbinder for onDestroyView.
        bind = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the view fields so the fragment keeps no views after its view is destroyed.
        bind.unbind();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(noticeBean.getTitle());
        tvContent.setText(noticeBean.getContent());
        // The image list does not take part in nested scrolling with its parent.
        recyclerView.setNestedScrollingEnabled(false);
        tvDate.setText(noticeBean.getReleased_at());
        // The numbers are shown exactly as passed, so position 2 and total 5 give "2/5".
        String text = position + "/" + total;
        tvNoticeCount.setText(text);
        createAdapter();
    }
}
