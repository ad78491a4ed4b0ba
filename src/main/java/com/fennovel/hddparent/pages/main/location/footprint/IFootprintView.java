/*
 * Contract that FootprintPresenter uses to report results, errors and the lifecycle binding back
 * to FootprintActivity.
 */
package com.fennovel.hddparent.pages.main.location.footprint;

import com.fennovel.common.base.BaseView;
import com.fennovel.hddparent.pages.entity.FootstepsBean;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.List;

public interface IFootprintView extends BaseView {

    void showError(int code, String msg);

    void showFootsteps(List<FootstepsBean> list);

    <T> LifecycleTransformer<T> bindLifecycle();

}
