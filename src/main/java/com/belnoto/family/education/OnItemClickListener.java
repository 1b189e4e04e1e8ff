/*
 * Click listener tied to one ResVO: each click opens ResDetailActivity from the stored context and
 * passes that ResVO as the extra named members.
 */
package com.belnoto.family.education;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belnoto.family.education.bean.ResVO;

public class OnItemClickListener implements View.OnClickListener {
    private ResVO resVO;
    private Context context;

    public OnItemClickListener(ResVO resVO, Context context
    ) {
        this.context = context;
        this.resVO = resVO;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(context, ResDetailActivity.class);
        intent.putExtra("members", resVO);
        context.startActivity(intent);

    }
}
