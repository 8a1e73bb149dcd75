package tsou.activity.zhihuiqinhuangdao.ui;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
