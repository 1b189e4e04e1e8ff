/*
 * A single callback that delivers a list of messages together with the LoadType of the request.
 */
package com.belnoto.family.ui.view;

import com.belnoto.family.bean.MessageDTO;
import com.belnoto.family.constant.LoadType;

import java.util.List;

public interface MessageView {
    void showMessage(List<MessageDTO.MessagesBean> list, LoadType loadType);
}
