// Stand-in for the Baidu navigation SDK (not served): only the init listener type.
package com.baidu.navisdk.adapter;

public interface IBaiduNaviManager {

    interface INaviInitListener {
        void onAuthResult(int status, String msg);

        void initSuccess();

        void initStart();

        void initFailed();
    }
}
