/*
 * Base RecyclerView adapter for banner items: every row inflates item_banner and subclasses fill
 * it through bindItem. A tap on the row's image is passed to onItemClick together with the row's
 * card view.
 */
package com.belnoto.family.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoto.family.R;
import com.belnoto.family.base.BaseRecyclerViewHolder;

import java.util.List;

public abstract class BaseAdAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    private List<T> list;
    private LayoutInflater inflater;
    private Context context;

    public BaseAdAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    protected abstract void bindItem(BaseRecyclerViewHolder holder, T model);

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseRecyclerViewHolder holder, int position) {
        // getItemCount equals list.size(), so position is always below the size and the modulo
        // leaves it unchanged; an empty list has count 0 and is never bound.
        final T model = list.get(position % list.size());
        bindItem(holder, model);
        // The listener captures this row's model, so it is set again on every bind as holders are
        // reused.
        holder.getImageView(R.id.imageview).setOnClickListener(view -> onItemClick(model, holder.getView(R.id.cardView)));

    }

    protected abstract void onItemClick(T model, View itemView);

    @Override
    @NonNull
    public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.item_banner, parent, false);
        return new BaseRecyclerViewHolder(context, convertView);
    }


}
