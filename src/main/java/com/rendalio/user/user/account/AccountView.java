package com.rendalio.user.user.account;

import com.rendalio.user.framework.base.BaseView;

/**
 * View口：
 */
public interface AccountView extends BaseView {

}
