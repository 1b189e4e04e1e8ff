/*
 * Offers a search over every work video in the directory list passed in the intent, shows matches
 * as the user types, and opens the chosen video in EducationVideoActivity. initView reads the ids
 * and calls initFilter, which flattens all directories' works into one list for the adapter. Query
 * text goes to the adapter's filter. On a tap, the video, work area and teacher id are forwarded
 * and this screen closes.
 */
package com.belnoto.family.education;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.belnoto.family.R;
import com.belnoto.family.base.BaseActivity;
import com.belnoto.family.education.bean.DirectoryVO;
import com.belnoto.family.education.bean.WorkVideoVO;

import java.util.ArrayList;
import java.util.List;

public class VideoSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.search_student)
    SearchView searchStudent;
    @BindView(R.id.listView)
    ListView listView;
    private ArrayList<DirectoryVO> directoryVOS;
    private VideoSearchAdapter adapter;
    private int plateId;
    private int teacherId;

    /**
     * Joins the works in directory order; callers must first check that directoryVOS is non-null.
     */
    private List<WorkVideoVO> getWorkVideos() {
        List<WorkVideoVO> workVideoVOS = new ArrayList<>();
        for (DirectoryVO vo : directoryVOS) {
            workVideoVOS.addAll(vo.getWorks());
        }
        return workVideoVOS;
    }

    private void initFilter() {
        directoryVOS = getIntent().getParcelableArrayListExtra("work");
        // With no directories, no adapter is set, and the query listener below then ignores all
        // input.
        if (directoryVOS != null && directoryVOS.size() > 0) {
            List<WorkVideoVO> list = getWorkVideos();
            adapter = new VideoSearchAdapter(this, list);
            listView.setAdapter(adapter);
        }
        searchStudent.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text calls clean instead of filtering; with no adapter, nothing happens.
                if (TextUtils.isEmpty(newText) || adapter == null) {
                    if (adapter != null) {
                        adapter.clean();
                    }
                } else {
                    adapter.getFilter().filter(newText);
                }
                // Returning false leaves the SearchView's own default handling in place.
                return false;
            }
        });
    }

    @Override
    protected void initView() {
        listView.setOnItemClickListener(this);
        searchStudent.setQueryHint(getResources().getString(R.string.search_video));
        plateId = getIntent().getIntExtra("workArea", 0);
        teacherId = getIntent().getIntExtra("teacher_id", 0);
        initFilter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_searcht_student;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WorkVideoVO vo = (WorkVideoVO) parent.getItemAtPosition(position);
        Intent intent = new Intent(this, EducationVideoActivity.class);
        // Passes the video id as video_url, where the history screen passes a decrypted URL.
        intent.putExtra("video_url", vo.getVideoId());
        intent.putExtra("workArea", plateId);
        intent.putExtra("invite_title", vo.getTitle());
        intent.putExtra("teacher_id", teacherId);
        startActivity(intent);
        // Finishing removes the search screen, so going back from the video skips it.
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
