/*
 * Forwards a grade list response to the view held by the presenter field: a failure goes to
 * onGradeError and a list to onGradeSuccess. The presenter must be assigned before the subscriber
 * receives anything, or the callbacks throw.
 */
package com.fennovel.hddparent.pages.main.mine.info;

import com.fennovel.hddparent.net.AppRemoteSubscriber;
import com.fennovel.hddparent.pages.entity.GradeChildeBean;

import java.util.List;

public class GradeListSubscriber extends AppRemoteSubscriber<List<GradeChildeBean>> {

    public BabyInformationPresenter presenter;

    @Override
    public void onFailure(int code, String message) {
        presenter.get().onGradeError(code, message);
    }

    @Override
    public void onNext(List<GradeChildeBean> gradeBeans) {
        presenter.get().onGradeSuccess(gradeBeans);
    }
}
