/*
 * Fills two text views with the t_desc and p_desc strings of a PlateVO handed in through the
 * fragment arguments. getInstances stores the PlateVO under the key educationBrand, onCreate reads
 * it back, and onCreateView binds the views and fills them. Because onCreate runs before
 * onCreateView, plateVO is set before showUI runs.
 */
package com.belnoto.family.education;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belnoto.family.R;
import com.belnoto.family.bean.LazyFragment;
import com.belnoto.family.education.bean.PlateVO;

public class IntroductionFragment extends LazyFragment {

    @BindView(R.id.tv_teacher_desc)
    TextView tvTeacherDesc;
    @BindView(R.id.tv_subject_desc)
    TextView tvSubjectDesc;
    private Unbinder unbinder;
    private PlateVO plateVO;

    /**
     * Use this instead of the bare constructor, because onCreate reads the argument bundle it sets
     * up.
     */
    public static IntroductionFragment getInstances(PlateVO body) {
        IntroductionFragment fragment = new IntroductionFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("educationBrand", body);
        fragment.setArguments(bundle);

        return fragment;
    }

    private void showUI() {
        tvTeacherDesc.setText(plateVO.getT_desc());
        tvSubjectDesc.setText(plateVO.getP_desc());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        plateVO = getArguments().getParcelable("educationBrand");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_introduction, container, false);
        unbinder = ButterKnife.bind(this, view);
        showUI();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound at each view teardown, so showUI may only run after ButterKnife.bind
        // in onCreateView.
        unbinder.unbind();
    }

    @Override
    protected void onFragmentFirstVisible() {

    }

    @Override
    protected void onFragmentVisibleChange(boolean b) {

    }

}
