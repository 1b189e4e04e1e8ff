/*
 * Filter screen where the user toggles category tags in four three-column grids and then clears or
 * saves the selection. The starting state comes from the "categroy_product" extra: if it is empty
 * the presenter fetches the options, otherwise the JSON is parsed and handed to the presenter,
 * which fills the grids through the four show methods. The clean and save buttons only notify the
 * presenter. The activity returns to its caller when onCleanResult or onSaveResult delivers a JSON
 * string, sent back under the same extra key with RESULT_OK.
 */
package com.belnoto.family.store;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnoto.family.R;
import com.belnoto.family.base.BaseActivity;
import com.belnoto.family.base.BaseRecyclerAdapter;
import com.belnoto.family.base.BaseRecyclerViewHolder;
import com.belnoto.family.store.bean.Category;
import com.belnoto.family.store.bean.CategoryProductVO;
import com.belnoto.family.store.presenter.CategoryProductPresenter;
import com.belnoto.family.store.presenter.CategoryProductPresenterImpl;
import com.belnoto.family.util.GsonUtil;
import com.belnoto.family.util.ToastUtil;

import java.util.List;

public class CategoryProductActivity extends BaseActivity implements CategoryProductView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.group_type)
    RecyclerView groupType;
    @BindView(R.id.work_area)
    RecyclerView workArea;
    @BindView(R.id.education_brand)
    RecyclerView educationBrand;
    @BindView(R.id.product_category)
    RecyclerView productCategory;
    @BindView(R.id.tv_clean)
    TextView tvClean;
    @BindView(R.id.tv_save)
    TextView tvSave;
    /**
     * Created at the start of initView; the clean and save clicks call it, so they rely on
     * initView having run.
     */
    private CategoryProductPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category_product;
    }

    @Override
    protected void initView() {
        presenter=new CategoryProductPresenterImpl(this);
        // The key is spelled "categroy_product" and must match exactly what the caller puts in and
        // what the result callbacks put back.
        String productCategoryString = getIntent().getStringExtra("categroy_product");
        if (TextUtils.isEmpty(productCategoryString)) {
            presenter.getSelection();
        }else {
            // A non-empty extra is parsed into a CategoryProductVO, so it must be JSON of that
            // shape; the presenter is then given this restored state instead of being asked for
            // the options.
            CategoryProductVO categoryProductVO= GsonUtil.json2Bean(productCategoryString, CategoryProductVO.class);
            presenter.initData(categoryProductVO);

        }

    }

    @Override
    public void onCleanResult(String categoryJson) {
        // Returns the JSON under the same key as the input, so the caller can pass it back in on
        // the next launch.
        Intent intent=new Intent();
        intent.putExtra("categroy_product",categoryJson);
        setResult(RESULT_OK,intent);
        this.finish();
    }

    @Override
    public void onError(String errorInfo) {
        ToastUtil.show(this, errorInfo);
    }

    @Override
    public void onSaveResult(String categoryJson) {
        // Same result shape as onCleanResult; the caller can tell a clear from a save only by the
        // JSON content.
        Intent intent=new Intent();
        intent.putExtra("categroy_product",categoryJson);
        setResult(RESULT_OK,intent);
        this.finish();
    }


    @OnClick({R.id.tv_clean, R.id.tv_save})
    public void onViewClicked(View view) {
        // Neither branch finishes the activity; the screen closes only in the result callbacks.
        switch (view.getId()) {
            case R.id.tv_clean:

                presenter.onClean();
                break;
            case R.id.tv_save:
                presenter.onSave();
                break;
        }
    }

    /**
     * Area tags go to workArea. showGroup fills groupType, showType fills productCategory, and
     * showTool fills educationBrand.
     */
    @Override
    public void showArea(List<Category> list) {
        BaseRecyclerAdapter<Category> adapter = new BaseRecyclerAdapter<Category>(this, list) {
            @Override
            public void bindData(BaseRecyclerViewHolder holder, int position, Category item) {
                holder.getTextView(R.id.tv_title).setText(item.getTitle());
                holder.getTextView(R.id.tv_title).setSelected(item.isChecked());
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.tag_text;
            }
        };
        // A tap flips the checked flag on the tapped Category and rebinds only that row, which
        // updates the tv_title selected state; nothing is sent to the presenter until save or
        // clean.
        adapter.setOnItemClickListener((view, position) -> {
            Category category = adapter.getData().get(position);
            category.setChecked(!category.isChecked());
            adapter.notifyItemChanged(position);
        });
        // Three tags per row; the other three show methods use the same grid.
        GridLayoutManager manager=new GridLayoutManager(this,3);
        workArea.setLayoutManager(manager);
        workArea.setAdapter(adapter);

    }

    @Override
    public void showGroup(List<Category> list) {
        // Rows bind the title and mirror isChecked onto the view's selected state, so the tag_text
        // layout's selected styling shows the choice.
        BaseRecyclerAdapter<Category> adapter = new BaseRecyclerAdapter<Category>(this, list) {
            @Override
            public void bindData(BaseRecyclerViewHolder holder, int position, Category item) {
                holder.getTextView(R.id.tv_title).setText(item.getTitle());
                holder.getTextView(R.id.tv_title).setSelected(item.isChecked());
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.tag_text;
            }
        };
        adapter.setOnItemClickListener((view, position) -> {
            Category category = adapter.getData().get(position);
            category.setChecked(!category.isChecked());
            adapter.notifyItemChanged(position);
        });
        GridLayoutManager manager=new GridLayoutManager(this,3);
        groupType.setLayoutManager(manager);
        groupType.setAdapter(adapter);

    }

    @Override
    public void showType(List<Category> list) {
        BaseRecyclerAdapter<Category> adapter = new BaseRecyclerAdapter<Category>(this, list) {
            @Override
            public void bindData(BaseRecyclerViewHolder holder, int position, Category item) {
                holder.getTextView(R.id.tv_title).setText(item.getTitle());
                holder.getTextView(R.id.tv_title).setSelected(item.isChecked());
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.tag_text;
            }
        };
        adapter.setOnItemClickListener((view, position) -> {
            Category category = adapter.getData().get(position);
            category.setChecked(!category.isChecked());
            adapter.notifyItemChanged(position);
        });
        GridLayoutManager manager=new GridLayoutManager(this,3);
        productCategory.setLayoutManager(manager);
        productCategory.setAdapter(adapter);
    }

    @Override
    public void showTool(List<Category> list) {
        BaseRecyclerAdapter<Category> adapter = new BaseRecyclerAdapter<Category>(this, list) {
            @Override
            public void bindData(BaseRecyclerViewHolder holder, int position, Category item) {
                holder.getTextView(R.id.tv_title).setText(item.getTitle());
                holder.getTextView(R.id.tv_title).setSelected(item.isChecked());
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.tag_text;
            }
        };
        adapter.setOnItemClickListener((view, position) -> {
            Category category = adapter.getData().get(position);
            category.setChecked(!category.isChecked());
            adapter.notifyItemChanged(position);
        });
        GridLayoutManager manager=new GridLayoutManager(this,3);
        educationBrand.setLayoutManager(manager);
        educationBrand.setAdapter(adapter);
    }
}
