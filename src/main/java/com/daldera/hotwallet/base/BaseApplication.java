/*
 * Holds no logic of its own. The delegate is named by a string, so it must match
 * BaseApplicationLike's full class name exactly.
 */
package com.daldera.hotwallet.base;

import com.tencent.tinker.loader.app.TinkerApplication;

/**
 * 应用入口：清单中声明的 Application。所有初始化都在 BaseApplicationLike 中，
 * 由 TinkerApplication 创建并转发 attachBaseContext/onCreate/onConfigurationChanged。
 */
public class BaseApplication extends TinkerApplication {

    public BaseApplication() {
        // 0x7 = ShareConstants.TINKER_ENABLE_ALL
        super(0x7, "com.daldera.hotwallet.base.BaseApplicationLike");
    }
}
