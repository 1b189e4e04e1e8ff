/*
 * Shows a pull-to-refresh, pageable list of messages, and opens the feed a message points at when
 * a row is tapped. onViewCreated builds a MessagePresenter and starts a refresh, and results come
 * back through showMessage as a list plus a LoadType. The adapter is built on the first result and
 * kept in a field, so it outlives the view, and a recreated view reattaches it. Swipe gestures and
 * load-more scrolling both call into the same presenter.
 */
package com.belnoto.family.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.gson.Gson;
import com.belnoto.family.R;
import com.belnoto.family.base.BaseRecyclerAdapter;
import com.belnoto.family.base.BaseRecyclerViewHolder;
import com.belnoto.family.bean.MessageDTO;
import com.belnoto.family.bean.TargetValue;
import com.belnoto.family.constant.LoadType;
import com.belnoto.family.ui.FeedDetailActivity;
import com.belnoto.family.ui.presenter.MessagePresenter;
import com.belnoto.family.ui.presenter.MessagePresenterImpl;
import com.belnoto.family.ui.view.MessageView;
import com.belnoto.family.widget.RecyclerViewDivider;

import java.util.List;

public class MessageFragment extends Fragment implements MessageView {
    /**
     * Replaced on each onViewCreated; the refresh and load-more lambdas read this field when they
     * run, so they reach the newest presenter.
     */
    private MessagePresenter presenter;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    /**
     * Null until the first showMessage call, then kept across view recreation so loaded rows
     * survive.
     */
    private BaseRecyclerAdapter<MessageDTO.MessagesBean> adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        recyclerView = view.findViewById(R.id.recyclerView);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (adapter != null) {
            // A recreated view gets the rows the fragment already holds.
            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
            recyclerView.addItemDecoration(new RecyclerViewDivider(requireContext(), LinearLayoutManager.VERTICAL));
            recyclerView.setAdapter(adapter);
        }
        presenter = new MessagePresenterImpl(this);
        // The spinner is turned on by hand because setRefreshing does not fire the refresh
        // listener; showMessage turns it off for every result.
        swipeRefresh.setRefreshing(true);
        presenter.refreshData();
        swipeRefresh.setOnRefreshListener(() -> presenter.refreshData());
    }

    @Override
    public void showMessage(List<MessageDTO.MessagesBean> messageBeanList, LoadType type) {
        swipeRefresh.setRefreshing(false);
        // The first result creates the adapter from its own list, even when that result is an
        // error; later results reuse it.
        if (adapter == null) {
            creageAdapter(messageBeanList);
        }
        // Hidden before the switch so only REFRESH_ERROR leaves the empty view showing.
        adapter.showEmptyView(false, "");
        switch (type) {
            case REFRESH_SUCCESS:
                // A refresh replaces every row and turns paging back on after a REFRESH_ERROR
                // turned it off.
                adapter.setData(messageBeanList);
                adapter.enableLoadMore(true);
                break;
            case LOAD_MORE_SUCCESS:
                adapter.addMoreData(messageBeanList);
                adapter.loadMoreSuccess();
                break;
            case REFRESH_ERROR:
                // Paging is turned off and the error text shown; notifyDataSetChanged makes the
                // list redraw after the change.
                adapter.enableLoadMore(false);
                adapter.showEmptyView(true, getString(R.string.get_res_error));
                adapter.notifyDataSetChanged();
                break;
            case LOAD_MORE_ERROR:
                // A failed page keeps the rows already loaded and passes the error text to the
                // adapter.
                adapter.loadMoreFailed(getString(R.string.get_res_error));
                break;
        }

    }

    /**
     * Wires paging and item clicks, then attaches the adapter with a vertical layout and divider,
     * the same setup onViewCreated repeats for a recreated view.
     */
    private void creageAdapter(List<MessageDTO.MessagesBean> list) {
        (adapter = new BaseRecyclerAdapter<MessageDTO.MessagesBean>(requireContext(), list) {
            @Override
            public void bindData(BaseRecyclerViewHolder holder, int position, MessageDTO.MessagesBean bean) {
                // One Glide request manager serves both images of the row.
                RequestManager requestManager = Glide.with(requireContext());
                loadImage(requestManager, bean.getSenderHeadimg(), holder.getImageView(R.id.civ_message_icon));
                loadImage(requestManager, bean.getMessageImage(), holder.getImageView(R.id.iv_message_picture));
                holder.getTextView(R.id.tv_message_name).setText(bean.getSenderNickname());
                holder.getTextView(R.id.tv_message_content).setText(bean.getMessageContent());
                holder.getTextView(R.id.tv_message_date).setText(bean.getCreatedAt());
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_message;
            }

        }).setOnLoadMoreListener(20, () -> presenter.loadMoreData());
        // The target is a JSON string that Gson turns into a TargetValue; its feed code goes to
        // FeedDetailActivity under the "feed_id" extra.
        adapter.setOnItemClickListener((view, position) -> {
            MessageDTO.MessagesBean bean = adapter.getData().get(position);
            TargetValue targetValue = new Gson().fromJson(bean.getTargetValue(), TargetValue.class);
            Intent intent = new Intent(requireContext(), FeedDetailActivity.class);
            intent.putExtra("feed_id", targetValue.getFeedCode());
            startActivity(intent);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.addItemDecoration(new RecyclerViewDivider(requireContext(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows the loading placeholder until the image arrives and skips Glide's fade-in.
     */
    void loadImage(RequestManager requestManager, String url, ImageView imageView) {
        requestManager.load(url)
                .placeholder(R.mipmap.ic_image_loading)
                .dontAnimate()
                .into(imageView);
    }
}
