/*
 * Lists the relations from R.array.identity as a single-choice list and checks the one equal to
 * the incoming extra. A tap sends the chosen string back with RESULT_OK and closes the screen.
 */
package com.belnoto.family.ui;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belnoto.family.R;
import com.belnoto.family.base.BaseActivity;

import java.util.Arrays;

/**
 * Picks the parent's relation to the child; the current one comes in "parentInentity", the
 * choice goes back in "identity".
 */
public class SelectIdentityActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_identity;
    }

    @Override
    protected void initView() {
        getSupportActionBar().setTitle(R.string.plase_child_identity);
        String[] identities = getResources().getStringArray(R.array.identity);
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, identities));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // When the extra is missing or matches no string, indexOf gives -1.
        listView.setItemChecked(Arrays.asList(identities).indexOf(getIntent().getStringExtra("parentInentity")), true);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The string itself is returned, not its position. Leaving with back gives
            // RESULT_CANCELED and no data.
            setResult(RESULT_OK, new Intent().putExtra("identity", identities[position]));
            finish();
        });
    }
}
